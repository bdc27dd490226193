/*
 * Caches one helper per Resources object and package name and replaces it when getInstance
 * receives a different pair. Every lookup goes through getId, which logs and returns 0 on any
 * failure. The typed getters turn that 0 into their own empty result before touching Resources.
 */
package com.jz.overseasdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 通过资源名称反射获取资源（不使用R）: resolves resources of the host package by name with
 * Resources.getIdentifier. A missing resource is logged; strings then give "", ids 0, views and
 * drawables null.
 */
public class KuReflectResourceHelper {

    private static KuReflectResourceHelper instance;

    private final Resources resources;
    private final String packageName;

    private KuReflectResourceHelper(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public static synchronized KuReflectResourceHelper getInstance(Resources resources, String packageName) {
        // Resources are compared by reference, so any new Resources object, for example one
        // created after a configuration change, builds a new helper. A null packageName with the
        // same Resources keeps the cached helper's package.
        if (instance == null || instance.resources != resources
                || (packageName != null && !packageName.equals(instance.packageName))) {
            instance = new KuReflectResourceHelper(resources, packageName);
        }
        return instance;
    }

    private int getId(String name, String type) {
        if (resources == null || name == null) {
            KuLog.e("resource lookup without resources or name: " + type + "/" + name);
            return 0;
        }
        // getIdentifier searches the given package and returns 0 when no resource has that name
        // and type. With a null packageName, the name must carry its own package prefix.
        int id = resources.getIdentifier(name, type, packageName);
        if (id == 0) {
            KuLog.e("resource not found: " + type + "/" + name + " in " + packageName);
        }
        return id;
    }

    /**
     * 获取字符串，找不到时返回 ""
     */
    public String getString(String name) {
        int id = getId(name, "string");
        if (id == 0) {
            return "";
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            KuLog.e("string not found: " + name, e);
            return "";
        }
    }

    /**
     * 加载布局 View
     */
    public View getLayoutView(Context context, String name) {
        int id = getId(name, "layout");
        if (id == 0) {
            return null;
        }
        // Inflating with a null root drops the layout parameters set on the layout's root element
        // in XML. The view that receives this one supplies them instead.
        return LayoutInflater.from(context).inflate(id, null);
    }

    /**
     * Same as getLayoutView. getLayout(String) and getLayoutId return the layout id instead of a
     * view.
     */
    public View getLayout(Context context, String name) {
        return getLayoutView(context, name);
    }

    /**
     * 布局id
     */
    public int getLayout(String name) {
        return getId(name, "layout");
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public Drawable getDrawable(String name) {
        int id = getId(name, "drawable");
        if (id == 0) {
            return null;
        }
        try {
            // A null theme loads the drawable without theme attributes resolved.
            return resources.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            KuLog.e("drawable not found: " + name, e);
            return null;
        }
    }

    public int getRawId(String name) {
        return getId(name, "raw");
    }
}
