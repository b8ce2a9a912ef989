package org.norlalio.volunteer.utils;

/**
 * 用于管理文件夹及文件的类，与 rjbarter 共用同一根目录（Volunteer），地区文件因此只有一份
 */
public class FileHelper extends com.valvabex.shenyang.rjbarter.utils.FileHelper {
}
