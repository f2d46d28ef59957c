/*
 * Field template whose editor is a Switch inflated from a layout resource. In horizontal
 * orientation it gives the switch wrap-width, match-height params and a minimum height of 40dp
 * after creation, then requests a redraw.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.cybebex.App;
import com.cybebex.LParams;
import com.cybebex.Units;
import com.koribtec.R;

public class SwitchField extends FieldTemplate<Switch> {
    public SwitchField(Context context) {
        super(context);
    }

    public SwitchField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Switch createEditor() {
        return (Switch) createFromResource(R.layout.switch_view);
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        if (getOrientation() == HORIZONTAL) {
            getEditor().setLayoutParams(LParams.linear().wrapMatch().build());
            getEditor().setMinHeight(Units.dp(40));
            getEditor().invalidate(); // 3.2 bug
            App.debug(this, "3.2 bug!! %s", getEditor().getMeasuredHeight());
        }
    }
}
