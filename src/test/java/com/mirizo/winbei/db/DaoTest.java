/*
 * Tests the two session tables through their DAO singletons. UserDao keeps users keyed by server
 * id, and the current session is whichever row has login = 1. AccountDao keeps one third-party
 * binding per user id and account type. Saving an existing key replaces the row, and clear empties
 * the table.
 */
package com.mirizo.winbei.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stored session: users by server id with login = 1, and one binding per user and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    /** A user as the server sends it, marked as the login code marks it. */
    private static UserSimple user(int uid, int login, String phone) throws Exception {
        // Jackson sets only Id and MobilePhone. The login flag, raw password, login type and
        // labels are then set through setters, so the round trip covers fields the server JSON
        // does not carry.
        UserSimple user = new ObjectMapper().readValue(
                "{\"Id\":" + uid + ",\"MobilePhone\":\"" + phone + "\"}", UserSimple.class);
        user.setIsLogin(login);
        user.setPasswordRaw("secret");
        user.setLoginType(101);
        user.setLabels("109");
        return user;
    }

    private static List<UserSimple> session(UserDao dao) {
        // Only the selection argument is given. Every other query argument stays null, and the
        // result is the users whose login column is 1.
        return dao.query(null, "login = 1", null, null, null, null, null);
    }

    @Test
    public void sessionIsTheUserSavedWithLoginOne() throws Exception {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        // User 7 is stored with login 0, so only user 8 is counted as the session.
        dao.saveUser(user(7, 0, "13800000007"));
        dao.saveUser(user(8, 1, "13800000008"));

        List<UserSimple> session = session(dao);
        assertEquals(1, session.size());
        UserSimple restored = session.get(0);
        assertEquals(8, restored.getUid());
        assertEquals("13800000008", restored.getMobilePhone());
        assertEquals(101, restored.getLoginType());
        assertEquals("109", restored.getLabels());
        // The expected password is taken from getPassword on a freshly built user with the same
        // raw "secret", not from a literal. Whatever getPassword derives from the raw value is
        // what must survive storage.
        assertEquals(user(8, 1, "").getPassword(), restored.getPassword());
    }

    @Test
    public void savingTheSameServerIdReplacesAndUpdateChangesInPlace() throws Exception {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveUser(user(8, 1, "13800000008"));
        // Both saves use server id 8, so the second replaces the first and only one row remains.
        dao.saveUser(user(8, 1, "13900000008"));
        assertEquals(1, dao.query(null, null, null, null, null, null, null).size());

        UserSimple changed = user(8, 1, "13900000008");
        changed.setName("renamed");
        // updateUser with id 8 changes the stored row's name in place.
        dao.updateUser(changed);
        // No row has id 9, so this update adds nothing and the count stays at 1.
        dao.updateUser(user(9, 1, "13800000009"));
        List<UserSimple> all = dao.query(null, null, null, null, null, null, null);
        assertEquals(1, all.size());
        assertEquals("renamed", all.get(0).getName());

        // After clear, no session is found.
        dao.clear();
        assertTrue(session(dao).isEmpty());
    }

    @Test
    public void saveBindingReplacesTheRowOfTheSamePair() {
        AccountDao dao = AccountDao.getInstance(RuntimeEnvironment.getApplication());
        UserThirdParty first = new UserThirdParty();
        first.AccountId = "sina-1";
        first.Token = "t1";
        first.ExpireIn = "100";
        dao.saveBinding(8, 101, first);
        UserThirdParty second = new UserThirdParty();
        second.AccountId = "sina-2";
        second.Token = "t2";
        // The second binding for user 8 and type 101 replaces the first, including dropping the
        // first one's ExpireIn.
        dao.saveBinding(8, 101, second);
        UserThirdParty qq = new UserThirdParty();
        qq.AccountId = "qq-1";
        // Type 100 is a different pair, so it gets its own row beside the 101 binding.
        dao.saveBinding(8, 100, qq);

        UserThirdParty sina = dao.findAccount(8, 101);
        assertEquals("sina-2", sina.AccountId);
        assertEquals("t2", sina.Token);
        // AccountType and WinbeiId were never set on the saved objects. findAccount fills them
        // from the stored key.
        assertEquals(101, sina.AccountType);
        assertEquals(8, sina.WinbeiId);
        assertEquals("qq-1", dao.findAccount(8, 100).AccountId);
        // No binding exists for user 9, so the lookup gives null.
        assertNull(dao.findAccount(9, 101));

        dao.clear();
        assertNull(dao.findAccount(8, 100));
    }
}
