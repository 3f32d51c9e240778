/*
 * Replacement for the RadioGroupPlus library view, written for this project (no package registry
 * serves that library). A LinearLayout that keeps exactly one RadioButton checked among the
 * RadioButtons nested at any depth inside it, and reports changes of the checked button.
 */
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupPlus extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId);
    }

    private RadioButton checkedButton;
    // Set while this group unchecks the previous button, so that change is not handled again.
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedButton((RadioButton) button);
            } else if (button == checkedButton) {
                // Unchecked by code: nothing is checked any more.
                checkedButton = null;
                notifyListener(View.NO_ID);
            }
        }
    };

    // Set on every nested ViewGroup, so buttons added to them later are hooked too.
    private final OnHierarchyChangeListener hierarchyListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            hook(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    public RadioGroupPlus(Context context) {
        super(context);
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    // Every addView variant ends here, including the ones used by layout inflation (by then the
    // child's own subtree is already inflated).
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(buttonListener);
            if (button.isChecked()) {
                setCheckedButton(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setOnHierarchyChangeListener(hierarchyListener);
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    private void setCheckedButton(RadioButton button) {
        if (button == checkedButton) {
            return;
        }
        if (checkedButton != null) {
            protectFromCheckedChange = true;
            checkedButton.setChecked(false);
            protectFromCheckedChange = false;
        }
        checkedButton = button;
        notifyListener(button.getId());
    }

    private void notifyListener(int checkedId) {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
}
