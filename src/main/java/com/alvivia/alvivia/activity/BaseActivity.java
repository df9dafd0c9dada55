/*
 * Base activity that the app's screens extend. It bundles a shared blocking progress dialog,
 * helpers for a common title bar, and small view, text and request-parameter utilities. The dialog
 * is created lazily by setDialog or showDialog. dismissDialog closes it through mHandler after an
 * 800 ms delay, so onKeyDown and onDestroy clear that handler's pending messages to keep a late
 * dismissal from firing. Title helpers look up fixed ids such as comm_title and comm_back_lable in
 * whatever layout the subclass set, so they only work after setContentView. onPostCreate registers
 * the screen with WGApplication unless add_activity(false) was called first.
 */
package com.alvivia.alvivia.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.BlockDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    /**
     * Shared blocking dialog; null until setDialog or showDialog creates it, then reused for the
     * life of the activity.
     */
    public BlockDialog dialog = null;
    public VolleyUtils vlyUtils;
    /**
     * Set by setDialog; when true, the back key closes a showing dialog instead of being passed
     * on.
     */
    private boolean dismissOnBack;
    public WGApplication app;
    /**
     * Paging values with defaults of 15 items per page and page 1; nothing in this class reads
     * them.
     */
    public int pageSize = 15;
    public int page = 1;
    /**
     * Request parameter map filled before a network call; Business_Hours_Activity replaces it with
     * a new HashMap for each request.
     */
    public Map<String, String> params;
    private boolean add_activity = true;

    /**
     * Registration with the application for full exit happens here, after the subclass's onCreate,
     * and only while add_activity is true, so add_activity(false) in onCreate keeps a screen out.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (add_activity) {
            WGApplication.getInstance().addActivity(this);// 此处是为了完全退出时候调用。
        }
    }


    /**
     * Takes effect only if called before onPostCreate runs, for example in the subclass's
     * onCreate.
     */
    public void add_activity(boolean add_activity) {
        this.add_activity = add_activity;
    }

    /**
     * Creates the dialog only once. dismissOnBack says whether back may close it (see onKeyDown).
     */
    public void setDialog(boolean dismissOnBack) {
        if (dialog == null) {
            dialog = new BlockDialog(BaseActivity.this);
        }
        this.dismissOnBack = dismissOnBack;
    }

    /**
     * Only the first press of back (repeat count 0) is caught, and only when dismissOnBack is set
     * and the dialog is showing. It then closes the dialog and drops every pending handler message
     * so a queued delayed dismissal does not run later. Every other key goes to Activity's normal
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && dismissOnBack == true
                && dialog != null
                && dialog.isShowing()) {
            dialog.dismiss();
            mHandler.removeCallbacksAndMessages(null);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            // Dismissal is deferred by 800 ms through message 0x11 rather than done at once;
            // calling this twice queues two messages, each of which dismisses the same dialog.
            mHandler.sendEmptyMessageDelayed(0x11, 800);
        }
    }

    /**
     * Dismisses the dialog for any message it receives; the only sender here is dismissDialog,
     * which checks that dialog is non-null first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clears a still-queued delayed dismissal so it does not run after the activity is
        // destroyed.
        mHandler.removeMessages(0x11);
    }

    /**
     * Creates the dialog on first use if setDialog was never called; dismissOnBack then keeps its
     * current value, false by default.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new BlockDialog(BaseActivity.this);
            dialog.show();
        }
    }

    // REGION FOR SETTING TITLE
    public void setLeftBtnClick() {
        // The back arrow finishes the activity; nothing is wired when the layout has no
        // comm_back_lable.
        ImageView btnLeft = findViewById(R.id.comm_back_lable);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A null title does nothing. Otherwise this tints the system bar white, wires the back arrow
     * to finish, and shows the title text.
     */
    public void setTitleStr(String title) {
        if (title != null) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setTintColor(getResources().getColor(R.color.white));
            setLeftBtnClick();
            TextView tv = findViewById(R.id.comm_title);
            if (tv != null) {
                tv.setText(title);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as setTitleStr(String), but wires the back arrow only when is_left_click is true.
     */
    public void setTitleStr(String title, boolean is_left_click) {
        if (title != null) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setTintColor(getResources().getColor(R.color.white));
            if (is_left_click) {
                setLeftBtnClick();
            }
            TextView tv = findViewById(R.id.comm_title);
            if (tv != null) {
                tv.setText(title);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * color_int is a color resource id, not a color value, and the layout must contain
     * common_title_root.
     */
    public void setBackground(int color_int) {
        RelativeLayout relativeLayout = findViewById(R.id.common_title_root);
        relativeLayout.setBackgroundColor(getResources().getColor(color_int));
    }

    /**
     * A color of 0 keeps the label's current text color; a null str skips everything, including
     * the listener.
     */
    public void setRightStrClick(String str, int color, View.OnClickListener click) {
        if (str != null) {
            TextView tv = findViewById(R.id.comm_right_lable);
            if (tv != null) {
                tv.setText(str);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(click);
            }
            if (tv != null && color != 0) {
                tv.setTextColor(getResources().getColor(color));
            }
        }
    }

    public void setRightStr(String str) {
        if (str != null) {
            TextView tv = findViewById(R.id.comm_right_lable);
            if (tv != null) {
                tv.setText(str);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A zero id means no image, so the icon is left unchanged and stays hidden if it was.
     */
    public void setRightImgId(int id) {
        if (id != 0) {
            ImageView comm_history_lable = findViewById(R.id.comm_history_lable);
            if (comm_history_lable != null) {
                comm_history_lable.setImageResource(id);
                comm_history_lable.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightImgId(int id, View.OnClickListener clickListener) {
        if (id != 0) {
            ImageView comm_history_lable = findViewById(R.id.comm_history_lable);
            if (comm_history_lable != null) {
                comm_history_lable.setImageResource(id);
                comm_history_lable.setVisibility(View.VISIBLE);
                comm_history_lable.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the back label up in act's layout rather than this one, so it can act on another
     * activity's title bar.
     */
    public void showBackLable(Activity act, int visibility) {//重载
        ImageView iv = act.findViewById(R.id.comm_back_lable);
        setVisible(visibility, iv);
    }

    public void showBackLable(Activity act) {
        ImageView iv = act.findViewById(R.id.comm_back_lable);
        setVisible(View.VISIBLE, iv);
    }

    /**
     * Forces the standard back icon before showing it; showGiveUpLable uses the same view with a
     * different icon.
     */
    public void showBackLable() {
        ImageView iv = findViewById(R.id.comm_back_lable);
        iv.setImageResource(R.mipmap.icon_back);
        setVisible(View.VISIBLE, iv);
    }

    public void showGiveUpLable() {
        ImageView iv = findViewById(R.id.comm_back_lable);
        iv.setImageResource(R.mipmap.give_up);
        setVisible(View.VISIBLE, iv);
    }


    /**
     * id is a string resource id, resolved through act's resources.
     */
    public void setTitle(Activity act, int id) {
        TextView view = act.findViewById(R.id.comm_title);
        view.setText(act.getResources().getString(id));
    }

    public void setTitle(int id) {
        TextView view = findViewById(R.id.comm_title);
        view.setText(getResources().getString(id));
    }



    public void setRightLable(Activity act, int id, int visibility) {
        TextView view = act.findViewById(R.id.comm_right_lable);
        view.setText(act.getResources().getString(id));
        setVisible(visibility, view);
    }

    // REGION END


    public void setVisible(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Returns trimmed text, so input of only spaces gives an empty string; hasText uses the same
     * trim to treat such input as empty.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() != 0;
    }

    /**
     * Launches through the given context with no extras or flags.
     */
    public void startActivity(Context context,
                              Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * Meant as an XML onClick handler; only the back label reacts, by finishing.
     */
    public void titleClick(View v) {
        switch (v.getId()) {
            case R.id.comm_back_lable:
                finish();
                break;
            default:
                break;
        }
    }

    public void showToast(String str) {
        ToastUtil.showToast(this, str);
    }

    /**
     * Joins the parts with '-' between them and none at the end. ("a","b","c") gives "a-b-c", a
     * single part is returned unchanged, and no parts give an empty string.
     */
    public String formatServerTime(String... strings) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i == strings.length - 1) {
                stringBuffer.append(strings[i]);
            } else {
                stringBuffer.append(strings[i]).append("-");
            }
        }
        return stringBuffer.toString();
    }

    public String intToStr(int parames) {
        return String.valueOf(parames);
    }

    /**
     * Throws NumberFormatException for text that is not a plain integer, such as "" or "1.5".
     */
    public int strToInt(String parames) {
        return Integer.parseInt(parames);
    }

    /**
     * Opens a date picker on calendar's year, month and day. Calendar months are 0-based, which
     * DatePickerDialog also expects, so the month passes through unchanged.
     */
    @TargetApi(11)
    protected Dialog onCreateDialog(Calendar calendar,
                                    DatePickerDialog.OnDateSetListener callBack) {
        return new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                callBack, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens a 24-hour time picker at the given hour and minute, reusing the holo light theme
     * constant from DatePickerDialog.
     */
    @TargetApi(11)
    protected Dialog onCreateDialog(TimePickerDialog.OnTimeSetListener callBack, int hourOfDay,
                                    int minute) {
        return new TimePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, callBack, hourOfDay,
                minute, true);
    }

    /**
     * Builds a map from "key=value" strings split at '='. For example, getMap("page=2","size=15")
     * gives page→2 and size→15. A later string with the same key replaces the earlier value.
     */
    protected Map<String, String> getMap(String... strings) {
        Map<String, String> params = new HashMap<>();
        for (String s : strings) {
            String[] par = s.split("=");
            params.put(par[0], par[1]);
        }
        return params;
    }


    /**
     * Names the view id for a field when it differs from the field name; retained at runtime so
     * initComponents can read it through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ID {
        String value();
    }

    public static void initComponents(Context ctx, View v, Object holder) {
        Class clazz = holder.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // Needed so that private fields can be written by field.set.
            field.setAccessible(true);
            Class<View> c = View.class;
            Class type = field.getType();
            if (c.isAssignableFrom(type)) {
                String idName = field.getName();
                ID idAnnotation = field.getAnnotation(ID.class);
                if (idAnnotation != null) {
                    idName = idAnnotation.value();
                }
                View view = v.findViewById(ctx.getResources()
                        .getIdentifier(idName, "id", ctx.getPackageName()));
                if (view != null) {
                    try {
                        field.set(holder, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // An alpha below 1 dims the whole window, as done behind a popup; 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    protected void hideSoftInput() {
        // peekDecorView returns null when the window has no decor yet, and then there is nothing
        // to hide the keyboard from.
        View view = getWindow().peekDecorView();
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
