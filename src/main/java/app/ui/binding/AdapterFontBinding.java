/*
 * Concrete data binding for the font row. It maps the inflated view tree into an array, using
 * index 0 for the root ConstraintLayout and index 1 for the text view. A dirty flag is set by
 * invalidateAll and cleared by executeBindings, which has no expressions to evaluate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdanix.bestwishes.festivalpost.R;

public class AdapterFontBinding extends AbstractFontBinding  {

	public static final ViewDataBinding.IncludedLayouts sIncludes = null;

	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Tells mapBindings to put the view with id txt_font at index 1 of the bindings array.
		sViewsWithIds.put(R.id.txt_font, 1);
	}

	public long mDirtyFlags = -1L;

	public final ConstraintLayout rootLayout;

	public AdapterFontBinding(DataBindingComponent bindingComponent, View root) {
		// The array has two slots: the root at index 0 and txt_font at index 1.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	public AdapterFontBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag("layout/adapter_font_0");
		setRootTag(root);
		// Sets the dirty flag to 1 and asks for a rebind, so hasPendingBindings stays true until
		// executeBindings has run once.
		invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0x0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	// This layout declares no variables and observes no fields
	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
