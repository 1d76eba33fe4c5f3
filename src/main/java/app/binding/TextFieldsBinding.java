/*
 * Base binding for rows with a title, a subtitle and an icon text view, plus an optional label.
 * item, labelView and dateFormat are typed Object, so each subclass casts them to the types it
 * uses.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextFieldsBinding extends ViewDataBinding {
    public Object item;
    public Object labelView;
    public Object dateFormat;
    public final TextView iconGlyphView;
    public final TextView subtitleView;
    public final TextView titleView;

    public TextFieldsBinding(final DataBindingComponent dataBindingComponent, final View root, final TextView titleView, final TextView subtitleView, final TextView iconGlyphView, final TextView labelView) {
        super(dataBindingComponent, root, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconGlyphView = iconGlyphView;
        // labelView is typed Object, so a subclass must cast it back to TextView before setting
        // its text.
        this.labelView = labelView;
    }


    /**
     * This overload is for layouts without a label view; labelView stays null.
     */
    public TextFieldsBinding(final DataBindingComponent dataBindingComponent, final View root, final TextView titleView, final TextView subtitleView, final TextView iconGlyphView) {
        super(dataBindingComponent, root, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconGlyphView = iconGlyphView;
    }
}
