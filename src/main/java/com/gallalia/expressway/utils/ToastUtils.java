/*
 * Shows short or long toasts through one static Toast that all methods share and reuse. The first
 * call creates it from an application context, and later calls only replace its text and show it
 * again, so rapid calls update one toast instead of queuing several. If setText throws, a separate
 * one-off toast is shown and the shared one is left unchanged. Every method swallows all
 * exceptions, so a failure shows nothing and reports nothing.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.widget.Toast;

import com.gallalia.expressway.application.ExApplication;

public class ToastUtils {
    /**
     * Created lazily by whichever method runs first, and never reset, so its duration is fixed by
     * that first call.
     */
    private static Toast toast = null;
    /**
     * The application context is used so the static toast does not keep a reference to the
     * caller's context.
     */
    public static void showToast(Context context, String text) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                try {
                    toast.setText(text);
                } catch (Exception e) {
                    // The fallback toast is shown once and not stored, so the next call still
                    // tries setText on the old shared toast.
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as the Context variant, but the context comes from ExApplication.getInstance().
     */
    public static void showToast(String text) {
        try {
            if (toast == null) {
                toast = Toast.makeText(ExApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                try {
                    toast.setText(text);
                } catch (Exception e) {
                    Toast.makeText(ExApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Looks the string up by resource id through the caller's context; an unknown id throws and is
     * silently dropped.
     */
    public static void showToast(Context context, int rid) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(rid), Toast.LENGTH_SHORT);
            } else {
                try {
                    toast.setText(context.getResources().getString(rid));
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), context.getResources().getString(rid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Both the context and the resources come from ExApplication.getInstance(), so no caller
     * context is needed.
     */
    public static void showToast(int rid) {
        try {
            if (toast == null) {
                toast = Toast.makeText(ExApplication.getInstance().getApplicationContext(), ExApplication.getInstance().getResources().getString(rid), Toast.LENGTH_SHORT);
            } else {
                try {
                    toast.setText(ExApplication.getInstance().getResources().getString(rid));
                } catch (Exception e) {
                    Toast.makeText(ExApplication.getInstance().getApplicationContext(), ExApplication.getInstance().getResources().getString(rid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showShortToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    /**
     * The duration only takes effect when the shared toast is first created or on the fallback
     * path; a reused toast keeps its original duration, so a LENGTH_LONG request after an earlier
     * short toast still shows short.
     */
    public static void showToastWithDuration(Context context, String text, int duration) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            } else {
                try {
                    toast.setText(text);
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), text, duration).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same logic as showLongToast, written out here rather than delegated.
     */
    public static void showLongToastDirect(Context context, String text){
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
            } else {
                try {
                    toast.setText(text);
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }
    /**
     * Long-duration version of the resource-id lookup, with the same duration limit on a reused
     * toast.
     */
    public static void showLongToastRes(Context context, int rid) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(rid), Toast.LENGTH_LONG);
            } else {
                try {
                    toast.setText(context.getResources().getString(rid));
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), context.getResources().getString(rid), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            toast.show();
        } catch (Exception e) {
        }
    }
}
