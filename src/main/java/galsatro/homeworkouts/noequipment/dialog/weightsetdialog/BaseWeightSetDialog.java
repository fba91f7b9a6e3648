/*
 * Base for AlertDialogs built from a subclass layout: onCreate inflates getLayoutResId and passes
 * it to setView before AlertDialog's own onCreate installs the content, runs initViews in between,
 * and calls bindListeners only after installation. The abstract methods are package-private, so
 * subclasses must live in this package.
 */
package galsatro.homeworkouts.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseWeightSetDialog extends AlertDialog {


    protected BaseWeightSetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        setView(contentView);
        initViews();
        super.onCreate(savedInstanceState);
        bindListeners();
    }

    /**
     * UI控件初始化
     */
    abstract void initViews();


    abstract int getLayoutResId();

    /**
     * 绑定事件监听
     */
    abstract void bindListeners();

}
