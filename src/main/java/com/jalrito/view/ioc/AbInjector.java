/*
 * Uses reflection to fill in the annotated fields of Android screens and to bind annotated methods
 * as view event handlers. Field injection scans only the fields declared on the target's own
 * runtime class. It sets each field to a view found by id, to a resource value chosen by the
 * resource's type name, or to a new instance of the field's type. Event binding scans public
 * methods and gives matching views a listener built by AbIocEventListener for that method's name.
 * Views are looked up with findViewById, so injection only finds real views once the layout
 * holding those ids exists. Every failure is caught and printed, which leaves that field or view
 * untouched.
 */
package com.jalrito.view.ioc;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AbInjector {
    /**
     * Created on the first getInstance call and then reused. The injector keeps no other state, so
     * one instance serves every caller.
     */
    private static AbInjector instance;

    private AbInjector() {
    }

    public static AbInjector getInstance() {
        if (instance == null) {
            instance = new AbInjector();
        }
        return instance;
    }

    /**
     * 注入所有的信息, 包括 注入view, 资源和对象
     */
    public void inJectAll(final Activity context) {
        // 注解的注入
        // 获取注解的字段
        Field[] fields = context.getClass().getDeclaredFields();
        // Inherited fields from a base activity are not scanned, because only fields declared on
        // the runtime class itself are returned.
        if (fields != null && fields.length > 0) {
            // 遍历需要注入的字段
            for (Field field : fields) {
                // 是否包含特定的 注入的字段
                if (field.isAnnotationPresent(InjectView.class)) {
                    // The else-if chain means a field carrying several annotations is handled by
                    // the first match only, checked in the order InjectView, InjectResource,
                    // Inject.
                    injectView(context, field);
                } else if (field.isAnnotationPresent(InjectResource.class)) {
                    injectResource(context, field);
                } else if (field.isAnnotationPresent(Inject.class)) {
                    inject(context, field);
                }
            }
        }
    }

    /**
     * 注入引用的代码, 不注入布局
     */
    public void inject(Activity context) {
        // Unlike inJectAll, this touches only @Inject fields, so views and resources stay unset.
        Field[] fields = context.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(Inject.class)) {
                    inject(context, field);
                }
            }
        }
    }

    /**
     * 通过反射拿到字段, 并实例化
     */
    private void inject(Activity context, Field field) {
        try {
            // Opening access lets private fields be written.
            field.setAccessible(true);
            // The field's declared type is instantiated through its no-arg constructor. For an
            // interface, an abstract type or a type without an accessible no-arg constructor, the
            // exception is caught and the field keeps its old value.
            field.set(context, field.getType().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入 view -- 给Activity使用
     */
    public void injectView(Activity context) {
        Field[] fields = context.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(InjectView.class)) {
                    injectView(context, field);
                }
            }
        }
    }

    /**
     * 查找ID的View 并为其赋值
     */
    private void injectView(Activity context, Field field) {
        if (field.isAnnotationPresent(InjectView.class)) {

            // The id comes from the annotation on the field, not from the field name.
            int id = field.getAnnotation(InjectView.class).id();
            try {
                field.setAccessible(true);
                // An id missing from the activity's hierarchy stores null. A field whose type
                // cannot hold the found view makes set throw, which is caught, so the field is
                // left as it was.
                field.set(context, context.findViewById(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查找ID的View, 并为其赋值--给Fragment使用
     */
    public void injectView(Fragment context, View view) {
        // A fragment searches below the root view passed in, for example the one inflated in
        // onCreateView, because the fragment itself has no findViewById of its own here.
        Field[] fields = context.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(InjectView.class)) {
                    injectView(context, view, field);
                }
            }
        }
    }

    /**
     * Fragment的注入
     */
    private void injectView(Fragment context, View view, Field field) {
        if (field.isAnnotationPresent(InjectView.class)) {
            int id = field.getAnnotation(InjectView.class).id();
            try {
                field.setAccessible(true);
                // If view is null this throws a NullPointerException, which is caught per field,
                // so every @InjectView field is skipped.
                field.set(context, view.findViewById(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注入资源
     */
    public void injectResource(Activity context) {
        Field[] fields = context.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(InjectResource.class)) {
                    injectResource(context, field);
                }
            }
        }
    }

    /**
     * Maps the resource's type name to the matching Resources getter and stores the result in the
     * field.
     */
    private void injectResource(Activity context, Field field) {
        if (field.isAnnotationPresent(InjectResource.class)) {
            int id = field.getAnnotation(InjectResource.class).id();
            try {
                field.setAccessible(true);
                // The type name is the type part of the id, e.g. "string" for an id from R.string.
                // An unknown id throws, which is caught, and the field is unchanged.
                String resourceTypeName = context.getResources().getResourceTypeName(id);
                // Type names other than string, drawable, layout, array and color leave the field
                // untouched.
                if (resourceTypeName.equalsIgnoreCase("string")) {
                    field.set(context, context.getResources().getString(id));
                } else if (resourceTypeName.equalsIgnoreCase("drawable")) {
                    field.set(context, context.getResources().getDrawable(id));
                } else if (resourceTypeName.equalsIgnoreCase("layout")) {
                    // getLayout returns an XmlResourceParser, so the field must be able to hold
                    // one.
                    field.set(context, context.getResources().getLayout(id));
                } else if (resourceTypeName.equalsIgnoreCase("array")) {
                    // For an array resource, an int[] field gets the integer values and any other
                    // field type gets the string values.
                    if (field.getType().equals(int[].class)) {
                        field.set(context, context.getResources().getIntArray(id));
                    } else if (field.getType().equals(String[].class)) {
                        field.set(context, context.getResources().getStringArray(id));
                    } else {
                        field.set(context, context.getResources().getStringArray(id));
                    }
                } else if (resourceTypeName.equalsIgnoreCase("color")) {
                    // Only a primitive int field receives the packed color value. Any other field
                    // type, including Integer, is given a ColorStateList.
                    if (field.getType().equals(int.class)) {
                        field.set(context, context.getResources().getColor(id));
                    } else {
                        field.set(context, context.getResources().getColorStateList(id));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The target can be an Activity or any other object such as a Fragment. For an Activity, ids
     * are looked up in the activity and the view argument is not used; otherwise they are looked
     * up under view. getMethods returns public methods only, inherited ones included, so
     * non-public annotated methods are never bound. Each method is handled for the first matching
     * annotation in the chain below.
     */
    public void injectEvent(final Object context, View view) {
        // 获取所有的方法
        Method[] methods = context.getClass().getMethods();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                if (method.isAnnotationPresent(OnClick.class)) {
                    injectOnClick(context, view, method);
                } else if (method.isAnnotationPresent(OnLongClick.class)) {
                    injectOnLongClick(context, view, method);
                } else if (method.isAnnotationPresent(OnItemClick.class)) {
                    injectOnItemClick(context, view, method);
                } else if (method.isAnnotationPresent(OnItemLongClick.class)) {
                    injectOnItemLongClick(context, view, method);
                } else if (method.isAnnotationPresent(OnItemSelected.class)) {
                    injectOnItemSelected(context, view, method);
                } else if (method.isAnnotationPresent(OnNothingSelected.class)) {
                    injectOnNothingSelected(context, view, method);
                }
            }
        }
    }

    /**
     * 注入OnClick代码
     */
    private void injectOnClick(Object context, View view, Method method) {
        // id() is an array, so one method can handle events from several views.
        int[] ids = method.getAnnotation(OnClick.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                // 如果是activity中传递过来的view
                if (context instanceof Activity) {
                    // In the Activity branch the passed view is ignored, so it may be null here.
                    setListener(context,
                            ((Activity) context).findViewById(ids[i]),
                            method.getName(), MethodEnum.Click);
                } else {
                    // If view is null, the NullPointerException is caught outside the loop, so the
                    // remaining ids of this method are not bound either.
                    setListener(context, view.findViewById(ids[i]),
                            method.getName(), MethodEnum.Click);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入OnLongClick
     */
    private void injectOnLongClick(Object context, View view, Method method) {
        // This works the same way as the click case, but sets a long-click listener. Failure on
        // one id also stops the ids that follow it.
        int[] ids = method.getAnnotation(OnLongClick.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                // 判断是否是activity传过来的参数
                if (context instanceof Activity) {
                    setListener(context,
                            ((Activity) context).findViewById(ids[i]),
                            method.getName(), MethodEnum.LongClick);
                } else {
                    setListener(context, view.findViewById(ids[i]),
                            method.getName(), MethodEnum.LongClick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入条目的点击事件
     */
    private void injectOnItemClick(Object context, View view, Method method) {
        // The found view must be an AbsListView for the item listener to be set. setListener
        // silently skips any other view.
        int[] ids = method.getAnnotation(OnItemClick.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                if (context instanceof Activity) {
                    setListener(context, ((Activity) context).findViewById(ids[i])
                            , method.getName(), MethodEnum.ItemClick);
                } else {
                    setListener(context, view.findViewById(ids[i])
                            , method.getName(), MethodEnum.ItemClick);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入条目的长按事件
     */
    private void injectOnItemLongClick(Object context, View view, Method method) {
        // This is the item long-click variant. It follows the same lookup rules and the same
        // AbsListView requirement.
        int[] ids = method.getAnnotation(OnItemLongClick.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                if (context instanceof Activity) {
                    setListener(context, ((Activity) context).findViewById(ids[i])
                            , method.getName(), MethodEnum.itemLongClick);
                } else {
                    setListener(context, view.findViewById(ids[i])
                            , method.getName(), MethodEnum.itemLongClick);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入Item 条目的选中事件
     */
    private void injectOnItemSelected(Object context, View view, Method method) {
        // The selection event is bound to the list's single item-selected listener slot.
        int[] ids = method.getAnnotation(OnItemSelected.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                if (context instanceof Activity) {
                    setListener(context, ((Activity) context).findViewById(ids[i])
                            , method.getName(), MethodEnum.itemSelected);
                } else {
                    setListener(context, view.findViewById(ids[i])
                            , method.getName(), MethodEnum.itemSelected);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入 nothing选中选择
     */
    private void injectOnNothingSelected(Object context, View view, Method method) {
        // This goes through the same setter as itemSelected, described at the itemNothingSelected
        // case below.
        int[] ids = method.getAnnotation(OnNothingSelected.class).id();
        try {
            for (int i = 0; i < ids.length; i++) {
                method.setAccessible(true);
                if (context instanceof Activity) {
                    setListener(context, ((Activity) context).findViewById(ids[i]),
                            method.getName(), MethodEnum.itemNothingSelected);
                } else {
                    setListener(context, view.findViewById(ids[i]),
                            method.getName(), MethodEnum.itemNothingSelected);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks which listener setter setListener uses. Click and LongClick accept any View; the
     * others require an AbsListView.
     */
    public enum MethodEnum {
        Click, LongClick, ItemClick, itemLongClick, itemSelected, itemNothingSelected
    }

    /**
     * 设置监听事件
     *
     * @param methodName 通过反射拿到调用的方法的名称
     */
    private void setListener(Object context, View view, String methodName, MethodEnum method) throws Exception {
        // 方法名称不存在时不设置监听
        if (methodName == null || methodName.trim().length() == 0) {
            // An empty or whitespace-only name leaves the view without a listener.
            return;
        }

        switch (method) {
            case Click:
                // instanceof is false for null, so an id that findViewById did not find is skipped
                // instead of throwing.
                if (view instanceof View) {
                    // A new AbIocEventListener wraps the target for each binding. The listener
                    // object it returns for methodName is what the view receives.
                    AbIocEventListener listener = new AbIocEventListener(context);
                    view.setOnClickListener(listener.click(methodName));
                }
                break;
            case LongClick:
                if (view instanceof View) {
                    AbIocEventListener listener = new AbIocEventListener(context);
                    view.setOnLongClickListener(listener.longClick(methodName));
                }
                break;
            case ItemClick:
                // Item listeners are set only on AbsListView subclasses such as ListView or
                // GridView. Other views and null are skipped.
                if (view instanceof AbsListView) {
                    AbIocEventListener listener = new AbIocEventListener(context);
                    ((AbsListView) view).setOnItemClickListener(listener.itemClick(methodName));
                }
                break;

            case itemLongClick:
                if (view instanceof AbsListView) {
                    AbIocEventListener listener = new AbIocEventListener(context);
                    ((AbsListView) view).setOnItemLongClickListener(listener.itemLongClick(methodName));
                }
                break;

            case itemSelected:
                // setOnItemSelectedListener holds one listener per view, so a later call for the
                // same list replaces an earlier one.
                if (view instanceof AbsListView) {
                    AbIocEventListener listener = new AbIocEventListener(context);
                    ((AbsListView) view).setOnItemSelectedListener(listener.itemSelected(methodName));
                }
                break;

            // Both itemSelected and itemNothingSelected set the same item-selected listener. When
            // one list has both annotations, whichever method getMethods returns later wins, and
            // getMethods has no fixed order.
            case itemNothingSelected:
                if (view instanceof AbsListView) {
                    AbIocEventListener listener = new AbIocEventListener(context);
                    ((AbsListView) view).setOnItemSelectedListener(listener.itemNoSelect(methodName));
                }
                break;
        }

    }

}
