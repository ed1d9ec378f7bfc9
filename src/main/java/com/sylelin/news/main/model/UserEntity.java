package com.sylelin.news.main.model;

import java.io.Serializable;

/*
 * 登录用户Entity (the login answer; nothing reads its fields yet)
 */
public class UserEntity implements Serializable {
}
