package com.eldelin.fuugo.core.csm;

/**
 * The web login's pages: where it starts, where the login site redirects once the user signed in,
 * and where the login ends.
 */
public class LoginConfig {
    public final String loginUrl;
    public final String redirectUrl;
    public final String completeUrl;

    public LoginConfig(String loginUrl, String redirectUrl, String completeUrl) {
        this.loginUrl = loginUrl;
        this.redirectUrl = redirectUrl;
        this.completeUrl = completeUrl;
    }
}
