package com.cybebex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.koribtec.R;

/**
 * A Field whose editor the subclass creates: a label, then the editor. Index 0 of the Field
 * styleable gives the editor an id, so a layout can name the editor itself.
 */
public abstract class FieldTemplate<T extends View> extends Field {
	protected T editor;

	public FieldTemplate(Context context) {
		super(context);
	}

	public FieldTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected abstract T createEditor();

	/**
	 * Inflates the editor with this row as the parent of its layout params, without attaching it.
	 */
	protected View createFromResource(int layoutId) {
		return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
	}

	/**
	 * The label first, then the editor; applyAttrs and afterCreate run once the editor is added.
	 */
	@Override
	protected void init(AttributeSet attrs) {
		super.init(attrs);
		editor = createEditor();
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Field, 0, 0);
		int editorId = a.getResourceId(0, NO_ID);
		a.recycle();
		if (editorId != NO_ID)
			editor.setId(editorId);
		addView(editor);
		applyAttrs(attrs);
		afterCreate();
	}

	/**
	 * Reads the subclass's own attributes; attrs is null when built in code.
	 */
	protected void applyAttrs(AttributeSet attrs) {
	}

	protected void afterCreate() {
	}

	public T getEditor() {
		return editor;
	}
}
