// Stand-in for RongCloud IM 2.x's conversation screen part (io.rong.imkit), which no registry serves:
// a plain view for the app's chat layouts, showing the in-memory conversation kept by RongIM (message
// list), with a text input and a send button. The conversation is the one named by the "targetId"
// query parameter of the hosting activity's data Uri (none: the conversation with "").
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationView extends LinearLayout {
    private final String targetId;
    private final ArrayAdapter<String> adapter;
    private final EditText input;

    public ConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Uri data = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        String target = data == null ? null : data.getQueryParameter("targetId");
        targetId = target == null ? "" : target;

        ListView list = new ListView(context);
        list.setId(R.id.conversation_messages);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setId(R.id.conversation_input);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setId(R.id.conversation_send);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.length() > 0) {
                    RongIM.getInstance().sendMessage(targetId, new TextMessage(text));
                    input.setText("");
                    refresh();
                }
            }
        });
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (Message message : RongIM.getInstance().getMessages(targetId)) {
            MessageContent content = message.getContent();
            String text = content instanceof TextMessage ? ((TextMessage) content).getContent()
                    : content.getClass().getSimpleName();
            adapter.add(content.getUserInfo() == null ? text : content.getUserInfo().getName() + ": " + text);
        }
    }
}
