/*
 * Shows a Note as an icon row: the author becomes the title, the description's display text the
 * subtitle, and the plain text goes into the label. The note icon is drawn as a single glyph, in a
 * font loaded from the app's assets and tinted with the note's icon colour. Setting the note marks
 * bit 0x1 and requests a rebind, and executeBindings then rewrites all four views together.
 */
package app.binding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import noteicons.NoteIcon;
import app.notes2.Note;
import app.notes2.NoteText;
import util.CalendarUtils;
import com.ixrato.matrixgo.BR;

public final class IconTextBinding extends TextFieldsBinding {
	public long dirtyFlags;

	public IconTextBinding(
			final DataBindingComponent bindingComponent,
			final View root,
			final TextView titleView,
			final TextView subtitleView,
			final TextView iconGlyphView,
			final TextView labelView
	) {
		super(bindingComponent, root, titleView, subtitleView, iconGlyphView, labelView);
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// The shared item field is typed Object, so it is cast here; setVariable stores only a
		// Note in it.
		final Note item = (Note) this.item;
		final long changedFlags = dirtyFlags & 0x3L;

		int iconColor = 0;
		String title = null;
		String subtitle = null;
		String plainText;
		Typeface typeface;
		String glyph;

		if (changedFlags != 0x0L) {
			Integer parsedIconColor;
			String fontPath;
			String authorCreatedBy;
			NoteIcon icon;
			NoteText description;

			if (item != null) {
				parsedIconColor = CalendarUtils.parseColor(item.iconColor);
				plainText = item.plainText;
				// The asset path is built from the icon's font name; for example a font named
				// "icons" gives "fonts/icons.ttf".
				fontPath = "fonts/" + item.icon.font + ".ttf";
				authorCreatedBy = item.authorCreatedBy;
				icon = item.icon;
				description = item.description;
			} else {
				parsedIconColor = null;
				description = null;
				plainText = null;
				fontPath = null;
				authorCreatedBy = null;
				icon = null;
			}
			if (parsedIconColor != null) {
				iconColor = parsedIconColor;
			}

			// A new Typeface is created from the app's assets on each rebind that sees a changed
			// note; a null path leaves the typeface null.
			typeface = fontPath == null ? null : Typeface.createFromAsset(this.mRoot.getContext().getAssets(),
					fontPath
			);

			String charCode = icon != null ? icon.characterCode : null;
			if (description != null) {
				subtitle = description.displayText;
			}
			// The icon's character code is stored as a hexadecimal string
			glyph = charCode == null ? null : String.valueOf((char) Integer.parseInt(charCode, 16));
			title = authorCreatedBy;
		} else {
			subtitle = null;
			glyph = null;
			typeface = null;
			plainText = null;
		}

		if (changedFlags != 0x0L) {
			TextViewBindingAdapter.setText(this.titleView, title);
			TextViewBindingAdapter.setText(this.subtitleView, subtitle);
			// When the colour cannot be parsed, iconColor stays 0, which draws the glyph fully
			// transparent.
			this.iconGlyphView.setTextColor(iconColor);
			TextViewBindingAdapter.setText(this.iconGlyphView, glyph);
			this.iconGlyphView.setTypeface(typeface);
			TextViewBindingAdapter.setText((TextView) this.labelView, plainText);
		}
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		boolean handled;
		if (BR.note == variableId) {
			this.item = (Note) variable;
			synchronized (this) {
				// Bit 0x1 lies inside the 0x3 mask, so one note change rewrites the title,
				// subtitle, glyph, colour, typeface and label together.
				this.dirtyFlags |= 0x1L;
			}
			this.notifyPropertyChanged(BR.note);
			this.requestRebind();
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Bit 0x2 also lies inside the 0x3 mask, so a full invalidation rewrites the same
			// views as a note change.
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}
}
