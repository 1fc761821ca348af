/*
 * Holds the data for accessibility-driven tasks. A Task owns an ordered list of StepInfo entries
 * plus a listener, a target package, and running, enabled and retry state. Each StepInfo names its
 * Step, the texts to look for, whether scrolling is needed, and a timeout. NodeHolder pairs two
 * AccessibilityNodeInfo nodes with scrolled and checked flags. Apart from toString, there is no
 * logic here.
 */
package com.tencent.game.pluginmanager.accessibility.v2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.LinkedList;
import java.util.List;

public class SettingInfo {

    public static class Task {
        public TaskListener listener;
        public LinkedList<StepInfo> steps;
        public String packageName;
        public boolean running;
        public boolean checkedEnabled;
        /**
         * Starts true, while the other flags start false and retryCount starts at 0.
         */
        public boolean enabled = true;
        public int retryCount;

        @Override
        public String toString() {
            // Leaves out running, enabled and retryCount, so log output shows only the steps,
            // listener, checkedEnabled and package.
            return "Task{" +
                    "stepInfo=" + steps +
                    ", listener=" + listener +
                    ", checkedIsEnabled=" + checkedEnabled +
                    ", pkg='" + packageName + '\'' +
                    '}';
        }
    }

    public static class StepInfo {
        public boolean needScroll; //是否需要滚动
        public List<String> textsToFound; //要查询的文字目标
        public boolean flag;
        public long timeout;

        public Step step;
        public String description;
        public String label;

        @Override
        public String toString() {
            // Leaves out flag, description and label.
            return "StepInfo{" +
                    "timeout=" + timeout +
                    ", step=" + step +
                    ", needScroll=" + needScroll +
                    ", textsToFound=" + textsToFound +
                    '}';
        }
    }

    public enum Step {
        ONE, TWO, THREE, FOUR, FIVE,
        SIX

    }

    public static class NodeHolder {
        public AccessibilityNodeInfo nodeA;
        public AccessibilityNodeInfo nodeB;
        public boolean scrolled;
        public boolean checked;
    }
}
