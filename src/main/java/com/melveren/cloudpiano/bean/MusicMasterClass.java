package com.melveren.cloudpiano.bean;

/**
 * 大师课
 */
public class MusicMasterClass {

}
