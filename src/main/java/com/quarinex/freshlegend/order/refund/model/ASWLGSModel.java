/*
 * Holds a code, a name and a list of LogisticsValue entries, each of which carries its own code,
 * name and content strings. The accessors store and return fields without checks, and the list
 * comes back as the same reference that was set.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class ASWLGSModel implements FLProguardBean {

    private String code;
    private String name;
    /**
     * Null until set; a null list and an empty list stay distinct, so readers must handle both.
     */
    private List<LogisticsValue> values;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LogisticsValue> getValues() {
        return values;
    }

    public void setValues(List<LogisticsValue> values) {
        this.values = values;
    }

    /**
     * Static nested, so entries exist without an outer instance; all three of its fields are
     * strings that default to null.
     */
    public static class LogisticsValue {

        private String code;
        private String name;
        private String content;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
