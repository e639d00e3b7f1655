/*
 * Reads every phone number from the device's contacts, sends them to the server in one search
 * request, and splits the reply into two lists shown on a two-page pager. readContacts fills
 * phoneBook, matchContacts posts it with this screen as the callback, and the result comes back
 * through ContactsHandler to showMatches on the main thread. users and others are the same lists
 * the two BoundFriendsAdapters hold, so they are only cleared and refilled, never replaced.
 */
package com.mirizo.winbei.view;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.RequestJsonBuilder;
import com.mirizo.winbei.network.AsyncHttpPost;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.ContactsObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.ContactsParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录找朋友: the phone's contacts are matched to app users by phone number. Page 0 lists the
 * contacts who use the app, with a follow toggle; page 1 the others, with an SMS invite.
 */
public class FindFriendsFromBoundAccount extends BaseActivity implements RequestCallback {

    ViewPager viewPager;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /** what 0: match result in obj; 1: failure; 2: a row changed. */
    Handler handler = new ContactsHandler(this);
    /**
     * The adapters keep references to these lists, so swapping in new lists would leave the pages
     * showing stale data.
     */
    ArrayList<ContactsObject> users = new ArrayList<ContactsObject>();
    ArrayList<ContactsObject> others = new ArrayList<ContactsObject>();
    BoundFriendsAdapter userAdapter;
    BoundFriendsAdapter inviteAdapter;
    /** Phone number to contact name, from the phone book. */
    LinkedHashMap<String, String> phoneBook = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friends_contacts);
        viewPager = (ViewPager) findViewById(R.id.contacts_pager);
        // Each adapter is given the index of the pager page its list is shown on.
        userAdapter = new BoundFriendsAdapter(this, this, users, 0);
        inviteAdapter = new BoundFriendsAdapter(this, this, others, 1);
        // Both pages are made up front and kept in this array, so the pager adds and removes the
        // same two views rather than building new ones.
        final ListView[] pages = { new ListView(this), new ListView(this) };
        pages[0].setAdapter(userAdapter);
        pages[1].setAdapter(inviteAdapter);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity test is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Order matters: the match request is built from the numbers that readContacts has just
        // put in phoneBook.
        readContacts();
        matchContacts();
    }

    UserSimple getLoginUser() {
        return getCurrentUser();
    }

    private void readContacts() {
        // The projection fixes column 0 as the display name and column 1 as the number, as they
        // are read below.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
        // With no cursor, phoneBook stays empty and the match request goes out with zero numbers.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String number = cursor.getString(1);
            // A contact with several numbers gives several entries, and two contacts with the same
            // cleaned number keep the later name; for example "+1 (555) 010-2345" is stored as
            // "+15550102345".
            if (number != null) {
                // Numbers are matched without spaces, dashes or brackets.
                phoneBook.put(number.replaceAll("[^0-9+]", ""), cursor.getString(0));
            }
        }
        cursor.close();
    }

    /** Asks the server which of the phone numbers belong to users (account type 0, mobile). */
    private void matchContacts() {
        // Only numbers go out; the names stay on the device in phoneBook and are joined back in
        // showMatches.
        List<ContactsObject> contacts = new ArrayList<ContactsObject>();
        for (String number : phoneBook.keySet()) {
            ContactsObject contact = new ContactsObject();
            contact.setPhoneNumber(number);
            contacts.add(contact);
        }
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("reqbyuser", String.valueOf(getLoginUser().getUid())));
        // reqnum equals the count of numbers carried in the JSON body.
        params.add(new RequestParameter("reqnum", String.valueOf(contacts.size())));
        params.add(new RequestParameter("pageflag", "0"));
        params.add(new RequestParameter("pos", "1"));
        params.add(new RequestParameter("accountof", "0"));
        // ContactsParser parses the reply, which is delivered to this screen's onSuccess or
        // onFailure, possibly off the main thread.
        RequestExecutor.getInstance().execute(new AsyncHttpPost(new ContactsParser(),
                "http://www.service.example:2100/api/v1/users/search/3rd", params,
                RequestJsonBuilder.toContactsJson(contacts), this));
    }

    /** Splits the phone book into matched users (with their contact names) and the others. */
    void showMatches(List<ContactsObject> matched) {
        users.clear();
        others.clear();
        // A copy is trimmed, so phoneBook itself stays whole and a later call splits the same
        // numbers again.
        LinkedHashMap<String, String> rest = new LinkedHashMap<String, String>(phoneBook);
        for (ContactsObject contact : matched) {
            // Lookup and removal use the returned number as given, so it must equal the cleaned
            // key to pick up a name and to leave the invite list.
            contact.setPhoneName(phoneBook.get(contact.getPhoneNumber()));
            rest.remove(contact.getPhoneNumber());
            users.add(contact);
        }
        // The numbers left over, still in phone-book order because of LinkedHashMap, become the
        // invite page.
        for (String number : rest.keySet()) {
            ContactsObject contact = new ContactsObject();
            contact.setPhoneNumber(number);
            contact.setPhoneName(rest.get(number));
            others.add(contact);
        }
        // Both lists were changed in place, so both adapters must redraw.
        userAdapter.notifyDataSetChanged();
        inviteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object result) {
        // Results go through the handler, so showMatches touches the lists and adapters only on
        // the main thread.
        handler.obtainMessage(0, result).sendToTarget();
    }

    @Override
    public void onFailure(Exception e) {
        // The Exception itself is sent, and ContactsHandler shows its message.
        handler.obtainMessage(1, e).sendToTarget();
    }
}
