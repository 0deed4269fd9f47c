/*
 * Shows an HTML string in a TextView by converting it to styled text with Html.fromHtml.
 */
package view.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an HTML string.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlFromString(String html) {
        // Tags are applied as spans; the view keeps the styled text, not the raw HTML.
        setText(Html.fromHtml(html));
    }
}//*** Class End: HtmlTextView ***//
