package shared.app.core.ui.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Bold text for titles and the selected tab (drawn bold, so it works for any font).
 */
public class TextStyleSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setFakeBoldText(true);
    }
}
