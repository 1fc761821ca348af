package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields marked with {@link ViewId} by looking their ids up with findViewById: in an
 * activity's window, in a view's own subtree, or in a given root view.
 */
public class ViewInjector {

    private final Object target;

    private ViewInjector(Object target) {
        this.target = target;
    }

    /**
     * target is an Activity or a View.
     */
    public static ViewInjector with(Object target) {
        return new ViewInjector(target);
    }

    public void inject() {
        View root = target instanceof Activity ? ((Activity) target).getWindow().getDecorView() : (View) target;
        inject(root, target);
    }

    /**
     * Walks the target's class and its superclasses up to the first android.* class, so fields
     * declared in the app's own base classes are filled too.
     */
    public static void inject(View root, Object target) {
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                int id = viewId.id() != 0 ? viewId.id() : viewId.value() != 0 ? viewId.value() : viewId.rootView();
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
