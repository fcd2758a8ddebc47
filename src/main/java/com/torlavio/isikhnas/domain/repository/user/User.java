package com.torlavio.isikhnas.domain.repository.user;

/**
 * The logged-in user. Gson fills token straight from the login reply; the login fields are added
 * from the request, and the whole object is stored as JSON.
 */
public class User {
    private String token;
    private String userId;
    private String username;
    private String password;
    private String phone;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
