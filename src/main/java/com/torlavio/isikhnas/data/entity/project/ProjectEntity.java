/*
 * Gson binding target for the project JSON object. Its nested Static, Form and FormDetail classes
 * mirror the "static" and "form" arrays. Gson fills the fields by reflection, so field names must
 * match the JSON keys, except where SerializedName maps them. There are no setters, and fields
 * stay null when their key is absent.
 */
package com.torlavio.isikhnas.data.entity.project;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectEntity {

    private String name;
    private String projectabout;
    private String code;
    private String date;
    private String image;
    private String version;
    private String timeout;
    private String email;
    /**
     * The underscore name matches the JSON key directly; ProjectDataMapper passes this list
     * through unchanged as the destination numbers.
     */
    private List<String> destination_number;
    /**
     * The name static is reserved in Java, so the key is bound to staticData instead.
     */
    @SerializedName("static")
    private List<Static> staticData;
    @SerializedName("form")
    private List<Form> formData;

    public String getName() {
        return name;
    }
    public String getProjectnamecolour() {
        return projectnamecolour;
    }
    public String getProjectabout() {
        return projectabout;
    }
    /**
     * Declared after its getter; declaration order has no effect on Gson binding.
     */
    private String projectnamecolour;

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getVersion() {
        return version;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getDestination_number() {
        return destination_number;
    }

    public List<Form> getFormData() {
        return formData;
    }

    public List<Static> getStaticData() {
        return staticData;
    }

    public static class Static {
        private String id;
        private String name;
        private String version;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }

    public static class Form {
        private String group;
        /**
         * Gson keeps the JSON array order, which ProjectDataMapper's neighbouring-duplicate check
         * depends on.
         */
        private List<FormDetail> data;

        public String getGroup() {
            return group;
        }

        public List<FormDetail> getData() {
            return data;
        }
    }

    public static class FormDetail {
        private String id;
        private String name;
        private String version;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
