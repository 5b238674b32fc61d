// Stand-in for the Facebook login SDK.
package com.facebook;

public class FacebookException extends RuntimeException {}
