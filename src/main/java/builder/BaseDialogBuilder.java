package builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hd.whale.common.R;

/**
 * Base of the dialog builders. The constructor runs {@link #initView()}, so the subclass's views
 * exist as soon as the builder does and its setters can be called; {@link #create()} or
 * {@link #show()} then makes the dialog through {@link #createDialog()} and gives it the content
 * view.
 */
public abstract class BaseDialogBuilder<T extends AppCompatDialog> {

    public Context context;
    public int themeResId;
    public View contentView;
    public T dialog;
    public boolean autoDismiss = true;

    public BaseDialogBuilder(@NonNull Context context) {
        this(context, R.style.Default_Dialog_Theme);
    }

    public BaseDialogBuilder(@NonNull Context context, @StyleRes int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
        // Runs before the subclass's field initializers and constructor body. initView must not
        // rely on them, and a field it sets must have no initializer, or that initializer
        // overwrites it.
        initView();
    }

    /**
     * Inflates the layout as this builder's content view.
     */
    public void setContentView(@LayoutRes int layoutResId) {
        // Inflated without a parent, so the root's layout_ params are ignored. create() attaches
        // the view later.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
    }

    public abstract void initView();

    @NonNull
    public abstract T createDialog();

    /**
     * Closes the dialog after a button's work when auto dismiss is on.
     */
    public void autoDismiss() {
        // Does nothing until create() has made the dialog.
        if (autoDismiss && dialog != null) {
            dialog.dismiss();
        }
    }

    public BaseDialogBuilder<T> setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * Makes the dialog once and attaches the content view to it.
     */
    public T create() {
        // Only the first call builds the dialog; later calls and show() reuse it. A content view
        // set after that is never attached.
        if (dialog == null) {
            dialog = createDialog();
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
        }
        return dialog;
    }

    public T show() {
        T d = create();
        d.show();
        return d;
    }
}
