// A stand-in for the khirr privacy policy dialog library, written for this project. It asks the
// user once to accept the terms of service and the privacy policy and remembers the acceptance.
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class PrivacyPolicyDialog {
    private static final String ACCEPT = "Accept";
    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final StringBuilder paragraphs = new StringBuilder();
    private OnClickListener listener;
    private int acceptColor;
    private int titleColor;
    private String title = "";
    private String termsLine = "";

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        acceptColor = context.getResources().getColor(android.R.color.holo_blue_dark);
        titleColor = context.getResources().getColor(android.R.color.black);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** Adds a paragraph. */
    public void addPoliceLine(String line) {
        paragraphs.append(line).append("\n\n");
    }

    public void setAcceptButtonColor(int color) {
        acceptColor = color;
    }

    public void setTitleTextColor(int color) {
        titleColor = color;
    }

    /** The terms line, with its {accept}, {terms}...{/terms} and {privacy}...{/privacy} placeholders. */
    public void setTermsOfServiceSubtitle(String text) {
        termsLine = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Replaces the first text between open and close with a link to url. */
    private static void link(SpannableStringBuilder text, String open, String close, String url) {
        int start = text.toString().indexOf(open);
        int end = start < 0 ? -1 : text.toString().indexOf(close, start + open.length());
        if (end < 0) {
            return;
        }
        text.delete(end, end + close.length());
        text.delete(start, start + open.length());
        text.setSpan(new URLSpan(url), start, end - open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows the dialog, unless the user accepted before. */
    public void show() {
        final SharedPreferences preferences = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        if (preferences.getBoolean("accepted", false)) {
            listener.onAccept(true);
            return;
        }
        SpannableStringBuilder message = new SpannableStringBuilder(paragraphs);
        SpannableStringBuilder terms = new SpannableStringBuilder(termsLine.replace("{accept}", ACCEPT));
        link(terms, "{terms}", "{/terms}", termsOfServiceUrl);
        link(terms, "{privacy}", "{/privacy}", privacyPolicyUrl);
        message.append(terms);
        SpannableString coloredTitle = new SpannableString(title);
        coloredTitle.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(coloredTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        preferences.edit().putBoolean("accepted", true).apply();
                        listener.onAccept(false);
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancel();
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(acceptColor);
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnClickListener {
        void onCancel();

        void onAccept(boolean isAlreadyAccepted);
    }
}
