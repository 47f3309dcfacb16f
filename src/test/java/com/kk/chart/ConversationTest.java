/*
 * Robolectric tests of the two chat screens, run against chat.json after signing in. setUp also
 * stores prefs that the screens read as they start, including the name shown in front of sent
 * messages. One test reaches the assistant chat from the main screen's second tab. The other opens
 * a homework's details and waits for its chat token. It then follows the message button into
 * ConversationFragment, which is built as an activity. There the test checks the switch-on
 * request, the posted message and the switch-off request sent on destroy.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.Orders;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Chatting with the teaching assistant, and messaging the teacher who corrected a homework. */
public class ConversationTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/chat.json");
        signIn(42, 7);
        // Both values are stored before any activity is built, so screens created in the tests
        // already see them.
        Tools.setTagInt(RuntimeEnvironment.getApplication(), "view_flag", 1);
        // Sent rows are shown as this name, a colon and the text, as the last-row check in
        // messageToTheHomeworkTeacher expects.
        Tools.setTagString(RuntimeEnvironment.getApplication(), "headName", "豆豆妈妈");
    }

    /** Types and sends a text in the screen's conversation; returns the messages shown. */
    private static ListView send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.conversation_input)).setText(text);
        // The send click adds the message to the list, which is returned for reading rows.
        chat.findViewById(R.id.conversation_send).performClick();
        return chat.findViewById(R.id.conversation_messages);
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row; each row here is a single
        // TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void assistantChat() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        final TextView days = main.findViewById(R.id.tv_vip_days);
        // The remaining VIP days come from the server; the test clicks the teacher entry only
        // after they are shown.
        TestServer.waitFor(() -> days.getText().toString().equals("剩余 25天"));
        main.findViewById(R.id.ll_kk_teacher).performClick();
        Intent intent = next(main, ConversationActivity.class);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("助教", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void messageToTheHomeworkTeacher() {
        // Gson fills the Orders bean from JSON, giving the details screen a homework without any
        // server call for it.
        Orders homework = new Gson().fromJson("{\"id\": 301, \"createTime\": \"2025-05-02 18:00:00\", \"score\": \"A\"}", Orders.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssignmentDetailsActivity.class).putExtra("Orders", homework);
        AssignmentDetailsActivity details = Robolectric.buildActivity(AssignmentDetailsActivity.class, open).setup().get();
        // The test needs both the token request and the stored target, because the message
        // button's intent carries the same target id checked below.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/im/order/tokens/9001") != null
                && Tools.getTagString(details, "rongTarget", "").equals("teacher-5"));
        details.findViewById(R.id.iv_msg).performClick();

        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals("teacher-5", intent.getData().getQueryParameter("targetId"));
        // The controller is kept so the activity can be destroyed explicitly at the end.
        ActivityController<ConversationFragment> controller = Robolectric.buildActivity(ConversationFragment.class, intent).setup();
        ConversationFragment chat = controller.get();
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // Connected with the server's token: the chat is switched on for this homework.
        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/homework/msg/switch") != null);
        // After connecting, the chat is switched on: status=1 for the order id the token request
        // used.
        assertTrue(TestServer.find("POST /kkServer20/homework/msg/switch").body.contains("status=1"));
        assertTrue(TestServer.find("POST /kkServer20/homework/msg/switch").body.contains("orderId=9001"));

        ListView messages = send(chat, "第3题请再讲一下");
        // The newest row is at getCount() - 1 and carries the headName prefix set in setUp.
        assertEquals("豆豆妈妈: 第3题请再讲一下", row(messages, messages.getCount() - 1));
        // Each message is also reported to the server for the homework.
        TestServer.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.path.equals("/kkServer20/homework/msg")
                && r.body.contains("msgType=1") && r.body.contains("msgText=" + URLEncoder.encode("第3题请再讲一下", UTF_8))));

        chat.findViewById(R.id.iv_left_goback).performClick();
        assertTrue(chat.isFinishing());
        // Finishing alone does not run onDestroy under Robolectric; destroy() triggers the
        // switch-off request.
        controller.destroy();
        // This wait can only end once the switch request returned by find carries status=0, the
        // one sent on destroy.
        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/homework/msg/switch").body.contains("status=0"));
    }
}
