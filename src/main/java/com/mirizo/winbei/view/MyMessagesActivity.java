/*
 * Shows six message categories, each with a red badge for its unread count taken from
 * `MessagesCountStore`. Tapping a row starts `MessagesActivity` for a result, using the category's
 * `MessageType` both as the "type" extra and as the request code. When that screen returns,
 * `onActivityResult` zeroes the stored count for that code and redraws the badges. `refreshBadges`
 * reloads the whole stored list each time. A receiver for the "com.mirizo.winbei.action.MESSAGE"
 * action is registered in `onCreate` and unregistered in `onDestroy`.
 */
package com.mirizo.winbei.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.badge.BadgeView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.manager.MessagesCountStore;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.MessageType;
import com.mirizo.winbei.object.MessagesCountObject;

import java.util.ArrayList;

public class MyMessagesActivity extends BaseNoFragmentActivity
        implements
        OnClickListener,
        TitleBarListener
{
    private TitleBar actionBar;
    private RelativeLayout commentsView;
    private RelativeLayout recommentView;
    private RelativeLayout forwardView;
    private RelativeLayout fansView;
    private RelativeLayout winbeiView;
    private RelativeLayout atView;
    private TextView commentsCount;
    private TextView forwardCount;
    private TextView recommentCount;
    private TextView fansCount;
    private TextView winbeiCount;
    private TextView atCount;
    private BadgeView commentsBadge;
    private BadgeView forwardBadge;
    private BadgeView recommentBadge;
    private BadgeView fansBadge;
    private BadgeView winbeiBadge;
    private BadgeView atBadge;

    /**
     * Holds the list from the most recent `MessagesCountStore.load()` call; every method that uses
     * it reloads it first.
     */
    private ArrayList<MessagesCountObject> counts;

    private BroadcastReceiver receiver = new MessagesCountReceiver(this);

    /**
     * Zeroes the first stored entry whose type matches, saves the whole list back, and stops. If
     * the store returns null or no entry matches, nothing is saved.
     */
    private void clearCount(int type)
    {

        counts = MessagesCountStore.load();

        // The null test sits in the loop condition, so a null load skips the loop instead of
        // throwing.
        for (int i = 0; (counts != null )&&(i< counts.size()); i++)
        {
            MessagesCountObject countObj = counts.get(i);
            if (countObj.getType() == type)
            {
                countObj.setCount(0);
                
              counts.set(i, countObj);
              MessagesCountStore.save(counts);
                break;
            }
        }
    }

    /**
     * Example: 5 becomes "5" and 99 stays "99". The text is set even for 0; `updateBadge` hides
     * the badge in that case.
     */
    private void setBadgeCount(BadgeView badge, int count)
    {
        String strCount = new StringBuilder().append(count).toString();
        
        // counts above 99 are shown as "99+"
        if ( count > 99 )
        {
            strCount = "99+";
        }
       
        badge.setText(strCount);
    }

    /**
     * Attaches the badge to the count text and starts it hidden, so a category shows nothing until
     * `updateBadge` sees a count above zero.
     */
    private void initBadge(BadgeView badge, View target, int increment)
    {
        badge.setTargetView(target);
        badge.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        badge.setBadgeBackground(
                20,
                Color.RED);
        badge.setTextColor(Color.WHITE);
        badge.setVisibility(View.GONE);
    }

    private void initActionBar()
    {
        actionBar = new TitleBar(this);

        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);
        actionBar.addTextButton(2, 0,
                getString(R.string.my_messages));
    }

    private void initViews()
    {
        commentsView = (RelativeLayout)findViewById(R.id.comments_view);
        commentsView.setOnClickListener(this);

        forwardView = (RelativeLayout)findViewById(R.id.forward_view);
        forwardView.setOnClickListener(this);

        fansView = (RelativeLayout)findViewById(R.id.fans_view);
        fansView.setOnClickListener(this);

        recommentView = (RelativeLayout)findViewById(R.id.recomment_view);
        recommentView.setOnClickListener(this);

        winbeiView = (RelativeLayout)findViewById(R.id.winbei_view);
        winbeiView.setOnClickListener(this);

        atView = (RelativeLayout)findViewById(R.id.at_view);
        atView.setOnClickListener(this);

        commentsCount = (TextView)findViewById(R.id.comments_count);
        forwardCount = (TextView)findViewById(R.id.forward_count);
        recommentCount = (TextView)findViewById(R.id.recomment_count);
        fansCount = (TextView)findViewById(R.id.fans_count);
        winbeiCount = (TextView)findViewById(R.id.winbei_count);
        atCount = (TextView)findViewById(R.id.at_count);

        commentsBadge = new BadgeView(this);
        initBadge(commentsBadge, commentsCount, 0);

        forwardBadge = new BadgeView(this);
        initBadge(forwardBadge, forwardCount, 0);

        recommentBadge = new BadgeView(this);
        initBadge(recommentBadge, recommentCount, 0);

        fansBadge = new BadgeView(this);
        initBadge(fansBadge, fansCount, 0);

        winbeiBadge = new BadgeView(this);
        initBadge(winbeiBadge, winbeiCount, 0);

        atBadge = new BadgeView(this);
        initBadge(atBadge, atCount, 0);
        
        // The badges must exist before this call, because `updateBadge` dereferences all six.
        refreshBadges();
    }
    
   /**
    * Reloads the stored counts and applies each one through `updateBadge`. A null load leaves
    * every badge as it was, and entries with unknown types fall to `updateBadge`'s default case.
    */
   final  void refreshBadges()
    {
        counts = MessagesCountStore.load();

    	if (counts != null)
    	{
	        for (MessagesCountObject countObj : counts)
	        {
	            int number = countObj.getCount();
	            updateBadge(countObj.getType(), number);
	        }
    	}
    }

    @Override
    public void onTitleBarClick(int zone, int position)
    {
        switch (zone)
        {
            case 0:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.my_messages;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
       // `requestCode` is the `MessageType` that `onClick` used, so the category just viewed is
       // cleared whatever the result code.
       clearCount(requestCode);
       
       refreshBadges();
    }
    
    @Override
    public void onClick(View v)
    {
        // A click from a view not listed below keeps type 0, which is then sent as both the extra
        // and the request code.
        int type = 0;
        Intent intent = new Intent(this, MessagesActivity.class);
      
        switch (v.getId())
        {
            case R.id.comments_view:
                type = MessageType.COMMENT;
                break;

            case R.id.at_view:
                type = MessageType.AT;
                break;

            case R.id.recomment_view:
                type = MessageType.RECOMMENT;
                break;

            case R.id.forward_view:
                type = MessageType.FORWARD;
                break;

            case R.id.fans_view:
                type = MessageType.FANS;
                break;
            case R.id.winbei_view:
                type = MessageType.WINBEI;
                break;

            default:
                break;
        }
        
        intent.putExtra("type", type);
        
        // The request code is set to the type so that `onActivityResult` knows which count to
        // clear.
        startActivityForResult(intent, type);
    }
    
   /**
    * A count of zero or below hides the badge. Example: `COMMENT` with 3 shows "3" on the comments
    * row, while `COMMENT` with 0 is set to `GONE`.
    */
   private void updateBadge(int type, int count)
    {
        boolean isGone = count > 0 ? false : true;
        
        switch (type)
        {
            case MessageType.COMMENT:
                commentsBadge.setVisibility(isGone ? View.GONE:View.VISIBLE);
                setBadgeCount(commentsBadge, count);
                break;
            case MessageType.FORWARD:
                forwardBadge.setVisibility(isGone ?  View.GONE:View.VISIBLE);
                setBadgeCount(forwardBadge, count);
                break;
            case MessageType.FANS:
                fansBadge.setVisibility(isGone ?  View.GONE:View.VISIBLE);
                setBadgeCount(fansBadge, count);
                break;
            case MessageType.RECOMMENT:
                recommentBadge.setVisibility(isGone ?  View.GONE:View.VISIBLE);
                setBadgeCount(recommentBadge, count);
                break;
            case MessageType.WINBEI:
                winbeiBadge.setVisibility(isGone ?  View.GONE:View.VISIBLE);
                setBadgeCount(winbeiBadge, count);
                break;
            case MessageType.AT:
                atBadge.setVisibility(isGone ?  View.GONE:View.VISIBLE);
                setBadgeCount(atBadge, count);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initActionBar();

        initViews();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mirizo.winbei.action.MESSAGE");
        
        // `RECEIVER_NOT_EXPORTED` keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in `onCreate`.
        unregisterReceiver(receiver);
    }
}
