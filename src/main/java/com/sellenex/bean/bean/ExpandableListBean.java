/*
 * Models a two-level category tree: each top-level entry keeps its id, parent id, name and a
 * select flag, and its next list holds child entries with the same four fields but no list of
 * their own, so the tree stops at two levels. The select flags are plain booleans that start false
 * and are set independently; changing a parent's flag never touches its children, so callers that
 * want them in step must loop over next themselves.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 商品分类（一级）及其二级分类。
 */
public class ExpandableListBean {
    private String sort_id;
    private String parent_id;
    private String sort_name;
    private boolean select;
    /**
     * Null until set, and may be empty; check both before iterating.
     */
    private List<NextBean> next;

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<NextBean> getNext() {
        return next;
    }

    public void setNext(List<NextBean> next) {
        this.next = next;
    }

    public static class NextBean {
        private String sort_id;
        private String parent_id;
        private String sort_name;
        private boolean select;

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
