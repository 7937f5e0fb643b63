/*
 * Category data as parsed from the findCategory reply: ids, a bottom-bar template, the course list
 * and bottom-bar entries, with setters for the template, the unit flag and the bar list.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目数据：考试类别、底部栏模板、课程列表和底部栏列表
 */
public class HomeSelectCourse implements Serializable {

    private int categoryId;
    private int templateId;
    /**
     * Kept as an int flag, with only a setter.
     */
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public int getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * Null and empty both count as having no bar list.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    public static class CourseListBean implements Serializable {

        private String id;
        private String name;
        /**
         * Held as a string here, while the outer categoryId is an int.
         */
        private String categoryId;

        public String getId() {
            return id;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
