package com.lidroid.xutils.view;

/**
 * The kind of resource a ResInject field takes. No field in the project carries ResInject, so no
 * kind is named yet.
 */
public enum ResType {
}
