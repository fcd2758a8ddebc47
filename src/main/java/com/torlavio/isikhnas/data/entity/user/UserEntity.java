/*
 * Gson binding target for a user record: an id, a username and a nested TokenEntity with profile
 * fields. Every value is held as a string, including iat and exp, so any numeric handling is left
 * to callers. In the shown code only getId is read, by UserDataMapper.
 */
package com.torlavio.isikhnas.data.entity.user;

public class UserEntity {

    private String id;
    private String username;
    private TokenEntity token;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public TokenEntity getToken() {
        return token;
    }

    /**
     * Repeats id and username alongside the outer fields. Nothing here checks that the two sets
     * agree.
     */
    public class TokenEntity {

        private String id;
        private String username;
        private String first_name;
        private String last_name;
        private String email;
        private String phone;
        private String language;
        private String[] groups;
        private String location;
        private String picture;
        private String iat;
        private String exp;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getLanguage() {
            return language;
        }

        /**
         * Returns the entity's own array, so a caller that changes an element changes the entity
         * too.
         */
        public String[] getGroups() {
            return groups;
        }

        public String getLocation() {
            return location;
        }

        public String getPicture() {
            return picture;
        }

        public String getIat() {
            return iat;
        }

        public String getExp() {
            return exp;
        }
    }
}
