/*
 * Base binding type for the font row layout; it exposes the row's single text view as fontText so
 * adapters can style it without depending on the concrete binding class.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractFontBinding extends ViewDataBinding {

  public final AppCompatTextView fontText;

  public AbstractFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView fontText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontText = fontText;
  }
}
