package shared.text.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Text built piece by piece, each piece with its span.
 */
public class SpanBuilder extends SpannableStringBuilder {

    public SpanBuilder append(CharSequence text, Object span) {
        append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
