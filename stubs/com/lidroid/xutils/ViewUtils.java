// Replaces xUtils 2 for this project: binds @ViewInject fields and @OnClick / @OnItemClick /
// @OnRadioGroupCheckedChange methods of a handler to the views of a layout, by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Binds an activity to its content views; call it after setContentView. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Binds the fields and methods declared by the handler's class to the views under root.
     * An id that root does not hold is skipped; a view of the wrong type is logged and skipped.
     */
    public static void inject(Object handler, View root) {
        Class<?> cls = handler.getClass();
        for (Field field : cls.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = root.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                Log.e(TAG, "cannot inject " + field, e);
            }
        }
        for (Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new EventListener(handler, method));
                    }
                }
            }
            OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
            if (onItemClick != null) {
                for (int id : onItemClick.value()) {
                    View view = root.findViewById(id);
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(new EventListener(handler, method));
                    } else if (view != null) {
                        Log.e(TAG, "not an AdapterView for " + method);
                    }
                }
            }
            OnRadioGroupCheckedChange onCheckedChange = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (onCheckedChange != null) {
                for (int id : onCheckedChange.value()) {
                    View view = root.findViewById(id);
                    if (view instanceof RadioGroup) {
                        ((RadioGroup) view).setOnCheckedChangeListener(new EventListener(handler, method));
                    } else if (view != null) {
                        Log.e(TAG, "not a RadioGroup for " + method);
                    }
                }
            }
        }
    }

    /** Calls the handler's method with the listener's arguments. */
    private static class EventListener implements View.OnClickListener,
            AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

        private final Object handler;
        private final Method method;

        EventListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
            method.setAccessible(true);
        }

        @Override
        public void onClick(View v) {
            call(v);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            call(parent, view, position, id);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            call(group, checkedId);
        }

        private void call(Object... args) {
            try {
                method.invoke(handler, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
