package com.zt.base.user;

public class UserService {
}
