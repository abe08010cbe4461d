package com.cmcc.andmusic.activity;

import android.app.Activity;

import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 类描述:Activity栈管理类
 */
public final class ActivityStack {

    private ActivityStack() {
    }

    /**
     * Eagerly created singleton, so there is a single shared stack for the whole process.
     */
    private static final ActivityStack sInstance = new ActivityStack();

    public static ActivityStack getInstance() {
        return sInstance;
    }

    /**
     * This is the live stack, with index 0 at the bottom. It is public and is not synchronized, so
     * it is meant to be used from the main thread.
     */
    public final Stack<Activity> activities = new Stack<Activity>();

    /**
     * 将一个Activity压入栈
     */
    public final void pushActivity(Activity activity, boolean onlyUniqueInstance) {
        // If an instance of the same class is already on the stack, everything above it and that
        // instance itself are finished before the new one is pushed.
        if (onlyUniqueInstance) {
            boolean exist = false;
            Class<?> clz = activity.getClass();
            for (int i = 0; i < activities.size(); i++) {
                Activity activity1 = getActivityAt(i);
                if (activity1 != null && activity1.getClass() == clz) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                finishActivitiesAbove(activity.getClass());
                // This pop relies on finishActivitiesAbove leaving the matching instance on top.
                // The match found there is the lowest one of that class.
                Activity act = activities.pop();
                act.finish();
            }
        }
        activities.push(activity);
    }

    /**
     * 从栈中移除一个Activity
     */
    public final void removeActivity(Activity activity) {
        activities.removeElement(activity);
    }

    /**
     * 从栈中移除指定类型的Activity
     */
    public final void finishActivity(Class<? extends Activity> clz) {
        // The iterator's remove is used so elements can be taken out during traversal without a
        // ConcurrentModificationException.
        Iterator<Activity> iter = activities.iterator();
        while (iter.hasNext()) {
            Activity a = iter.next();
            if (a != null && a.getClass() == clz) {
                iter.remove();
                a.finish();
            }
        }
    }

    /**
     * 从栈中移除除了该Activity以外的其他所有Activity
     */
    public final void finishOthers(Activity activity) {
        // Pops every entry, including the given activity. The given activity is not finished and,
        // if it was on the stack, it is pushed back as the only entry.
        int len = activities.size();
        boolean kept = false;
        try {
            for (int i = 0; i < len; i++) {
                // 只要不是自己的
                Activity a = activities.pop();
                if (a != null && a != activity) {
                    a.finish();
                } else if (a != null) {
                    kept = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        if (kept) {
            activities.push(activity);
        }
    }

    /**
     * 除了该制定class的Activity以外，其他的都关闭
     *
     * 注意,栈中最后一个指定类的Activity,此方法返回之后将该指定的Activity进行将栈顶操作
     */
    public final void finishOthersExcept(Class<? extends Activity> clazz) {
        // Other activities are finished but not removed, so the stack still holds them until they
        // remove themselves. The last match is moved to the top.
        Activity leftActivity = null;
        int len = activities.size();
        try {
            for (int i = 0; i < len; i++) {
                Activity activity = getActivityAt(i);
                if (activity != null) {
                    if (activity.getClass() != clazz) {
                        activity.finish();
                    } else {
                        leftActivity = activities.get(i);
                    }
                }
            }
            if (leftActivity != null) {
                activities.remove(leftActivity);
                activities.push(leftActivity);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 除了该制定class的Activity以外，其他的都关闭
     *
     * 栈中最后一个指定类的Activity移至栈顶
     */
    public final void finishOthersExceptMusicHome(Class<MusicHomeActivity> clazz) {
        Activity leftActivity = null;
        int len = activities.size();
        try {
            for (int i = 0; i < len; i++) {
                Activity activity = getActivityAt(i);
                if (activity != null) {
                    if (activity.getClass() != clazz) {
                        activity.finish();
                    } else {
                        leftActivity = activities.get(i);
                    }
                }
            }
            // The last match is moved to the top. Entries that were finished stay on the stack
            // until they remove themselves.
            if (leftActivity != null) {
                activities.remove(leftActivity);
                activities.push(leftActivity);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取栈顶的Activity
     */
    public final Activity getTopActivity() {
        // Null entries on top are popped, and the method recurses until it finds a non-null entry
        // or the stack is empty.
        Activity activity = null;
        if (!activities.isEmpty()) {
            activity = activities.lastElement();
            if (activity == null) {
                if (!activities.isEmpty()) {
                    activity = activities.pop();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                activity = getTopActivity();
            }
        }
        return activity;
    }

    /**
     * * 根据索引，从栈中取到对应的Activity对象。
     *
     * @return the activity of the specified position.
     */
    private Activity getActivityAt(int id) {
        // An out-of-range index returns null instead of throwing. A negative index still throws.
        if (activities != null && id < activities.size()) {
            return activities.elementAt(id);
        }
        return null;
    }

    /**
     * * 获取栈中所有Activity的数组
     *
     * @return An Object array containing all activities in the order they were
     * added to this stack or null if the stack is empty.
     */
    public final Object[] getActivitiesArray() {
        if (activities != null && !activities.isEmpty()) {
            return activities.toArray();
        }
        return null;
    }

    /**
     * * 结束在Activity堆栈中所有在指定的Activity之上的Activity
     *
     * @param clz The class of the activity to stop above.
     */
    public final void finishActivitiesAbove(Class<?> clz) {
        // Finds the lowest instance of the class and pops and finishes everything above it. If
        // there is no match, the stack is left unchanged.
        if (clz == null)
            return;

        //find the activity to stop above;
        int i = 0, size = activities.size();
        for (; i < size; i++) {
            Activity a = getActivityAt(i);
            if (a != null && a.getClass() == clz)
                break;
        }

        if (i >= size)
            return;//not exist

        // For example, with size 5 and the match at index 1, above = 3, so the top three entries
        // are popped.
        int above = size - i - 1;
        for (int j = 0; j < above; j++) {
            Activity a = activities.pop();
            a.finish();
        }
    }


}
