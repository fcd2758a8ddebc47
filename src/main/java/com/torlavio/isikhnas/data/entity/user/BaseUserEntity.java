/*
 * Gson binding target for a login response envelope. It holds the user, the remaining login time
 * as a string and a named location. UserJsonMapper reads only the user.
 */
package com.torlavio.isikhnas.data.entity.user;

public class BaseUserEntity {

    private UserEntity user;
    private String login_time_remaining;
    private LocationEntity location;

    public UserEntity getUser() {
        return user;
    }

    public String getLogin_time_remaining() {
        return login_time_remaining;
    }

    public LocationEntity getLocation() {
        return location;
    }

    /**
     * The centroid is kept as raw text; nothing here parses it.
     */
    public class LocationEntity {

        private String name;
        private String centroid;

        public String getName() {
            return name;
        }

        public String getCentroid() {
            return centroid;
        }
    }
}
