/*
 * Sends a circle owner's reason for declining a join order, read from a text box, by calling
 * `handleJoinOrder` with code 101 for the order id from the "order_id" extra. Title-bar zone 0
 * closes the screen and zone 1, the send button, submits. The reply goes to `JoinResponseHandler`,
 * which receives this activity.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.widget.SmallDialog;

public class ReasonJoinCircleActivity extends BaseNoFragmentActivity
        implements TitleBarListener
{
    private TitleBar actionBar;
    
    private ArticleService circleService;
    SmallDialog loadingDialog = null;
    
private EditText contentInput;
    
    int orderId;

    @Override
    public void onTitleBarClick(int zone, int position)
    {

        switch (zone)
        {
            case 0:
                finish();
            break;
            case 1:

                // Leading and trailing spaces are trimmed, so input made only of spaces also falls
                // back to the fixed default text.
                String content = contentInput.getText().toString().trim();

                if (TextUtils.isEmpty(content))
                    content = "（圈主未说明拒绝原因）";

                // With the sentinel id nothing is sent and the screen stays open.
                if (orderId != -1)
                {
                    circleService.handleJoinOrder(orderId, 101, content, responseHandler);
                }

                break;

            default:
                break;
        }
    }
    
    /**
     * Created with the activity itself, before `onCreate`, so it already exists when send is first
     * pressed.
     */
    com.loopj.android.http.AsyncHttpResponseHandler responseHandler = new JoinResponseHandler(this);

    @Override
    protected int getLayoutResId()
    {
        return R.layout.reason_join_circle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // -1 is the sentinel that onTitleBarClick checks before sending.
        orderId = getIntent().getIntExtra("order_id", -1);

        actionBar = new TitleBar(this);

        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);

        actionBar.addTextButton(1, 0, "发送");
        
        circleService = new ArticleService(this);
        
        loadingDialog = new SmallDialog(this, "请稍后...");
        
        // Read only when send is pressed.
        contentInput = (EditText)findViewById(R.id.content);
    }
}
