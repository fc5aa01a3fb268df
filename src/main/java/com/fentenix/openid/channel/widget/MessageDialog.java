/*
 * A modal message dialog built from a shared layout with a title line, a detail line, and negative
 * and positive buttons. The private constructor sets up the window: no title bar, the inflated
 * layout as content, and no dismissal by touching outside. The public constructors fill in the
 * texts and wire both buttons through DialogButtonListener, so either button dismisses the dialog.
 * Only the positive button can also run a callback.
 */
package com.fentenix.openid.channel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

public final class MessageDialog extends Dialog {
    private String detail;
    private TextView detailView;
    private Context context;
    private TextView masterMessageView;
    private TextView negativeButton;
    private String negativeText;
    private DialogCallback negativeListener;
    private TextView positiveButton;
    private DialogCallback positiveListener;
    private String positiveText;
    private String title;
    private View contentView;

    private MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(
                ResourceUtil.getLayoutId(this.context,
                        "ipay_openid_common_dialog_layout"), null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public MessageDialog(Context context, String message, String detail) {
        // One-button form: no negative text, a positive button labeled with the
        // ipay_openid_has_known string, and no callback, so the button just closes the dialog.
        this(context, message, detail, null, ResourceUtil.getString(context,
                "ipay_openid_has_known"), null);
    }

    public MessageDialog(Context context, String message,
                         String detail, String negativeText,
                         String positiveText, DialogCallback positiveListener) {
        this(context);
        title = message;
        this.detail = detail;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        negativeListener = null;
        this.positiveListener = positiveListener;

        masterMessageView = (TextView) contentView.findViewById(ResourceUtil
                .getViewId(this.context, "master_message"));
        detailView = (TextView) contentView.findViewById(ResourceUtil.getViewId(
                this.context, "detail_message"));
        negativeButton = (TextView) contentView.findViewById(ResourceUtil
                .getViewId(this.context, "negative_btn"));
        positiveButton = (TextView) contentView.findViewById(ResourceUtil
                .getViewId(this.context, "positive_btn"));

        // A null message shows as empty text; the other texts are passed through as given.
        masterMessageView.setText(message == null ? "" : message);
        detailView.setText(detail);
        negativeButton.setText(negativeText);
        // The negative button always gets a null callback, so it only dismisses.
        negativeButton.setOnClickListener(new DialogButtonListener(this, null));
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new DialogButtonListener(this,
                positiveListener));
    }

    public final TextView getDetailView() {
        return detailView;
    }
}
