/*
 * Parses INI text into an ordered map from section name to an ordered map of keys and values. get
 * and set read and change it, and save writes it back out. Insertion order is kept, so save writes
 * sections and keys in the order they first appeared.
 */
package cn.com.galvovex.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI data held in memory: sections of key=value lines, kept in the order they were read or set.
 * Lines starting with ";" and blank lines are skipped.
 */
public class INIFileAccessor {

    /**
     * Maps each section name to a LinkedHashMap of key and value strings.
     */
    private LinkedHashMap sectionMap = new LinkedHashMap();

    /**
     * 构造器：空的INI
     */
    public INIFileAccessor() {
    }

    /**
     * 从文件读取；文件不存在或无法读取时为空的INI
     * @param file INI文件(UTF-8)
     */
    public INIFileAccessor(File file) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so the
            // accessor is left empty.
            load(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        }
        catch (IOException e) {}
    }

    /**
     * 从Reader读取
     * @param reader INI数据
     */
    public INIFileAccessor(Reader reader) {
        try {
            load(reader);
        }
        catch (IOException e) {}
    }

    /**
     * 获得键值
     * @param strSection 段名
     * @param strKey 键名
     * @param strDefault 缺省值
     * @return 键值，段或键不存在时返回缺省值
     */
    public String get(String strSection, String strKey, String strDefault) {
        Map keyMap = (Map) sectionMap.get(strSection);
        // Section and key names are matched exactly, case included.
        String strValue = (keyMap == null) ? null : (String) keyMap.get(strKey);
        return (strValue == null) ? strDefault : strValue;
    }

    /**
     * 设置键值，段不存在时添加在最后
     */
    public void set(String strSection, String strKey, String strValue) {
        Map keyMap = (Map) sectionMap.get(strSection);
        if (keyMap == null) {
            keyMap = new LinkedHashMap();
            sectionMap.put(strSection, keyMap);
        }
        // Setting an existing key replaces its value but keeps its place in the order.
        keyMap.put(strKey, strValue);
    }

    /**
     * 写出全部段与键值
     * @param writer 输出
     */
    public void save(Writer writer) throws IOException {
        for (Iterator it = sectionMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry section = (Map.Entry) it.next();
            // Sections follow each other with no blank line between them; an empty accessor writes
            // nothing.
            writer.write("[" + section.getKey() + "]\n");
            Map keyMap = (Map) section.getValue();
            for (Iterator keys = keyMap.entrySet().iterator(); keys.hasNext(); ) {
                Map.Entry entry = (Map.Entry) keys.next();
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
        }
        writer.flush();
    }

    private void load(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        String strSection = null;
        String strLine;
        while ((strLine = in.readLine()) != null) {
            strLine = strLine.trim();
            if (strLine.length() == 0 || strLine.startsWith(";")) {
                continue;
            }
            // The value is everything after the first =, so "k = a=b" gives key k and value "a=b".
            // Lines before the first header, and lines with no key before the =, are dropped.
            int nIndex = strLine.indexOf('=');
            // Headers are tested first, so a line such as [a=b] opens a section named a=b.
            if (strLine.startsWith("[") && strLine.endsWith("]")) {
                // A header that appears again later adds its keys to the earlier section of that
                // name.
                strSection = strLine.substring(1, strLine.length() - 1).trim();
            }
            else if (strSection != null && nIndex > 0) {
                set(strSection, strLine.substring(0, nIndex).trim(),
                    strLine.substring(nIndex + 1).trim());
            }
        }
        // This closes the reader passed in, including one handed to the Reader constructor.
        in.close();
    }
}
