package cn.com.galvovex.utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * A titled section (icon and title) over a read-only table whose first, narrow column holds the
 * icon and whose last column holds the values. Type 0 has key/value rows (the key in the column
 * before the values), type 1 one value, type 2 a list with one row an element.
 */
public class InfoViewTable extends JPanel {

    private Icon icon;
    private int nRows;
    private int nType;
    private int nValueColumn;
    private DefaultTableModel tableModel;

    /**
     * 构造器
     * @param title 标题
     * @param icon 图标
     * @param rows 表格至少显示的行数
     * @param columns 列数
     * @param type 0: 键值行; 1: 单值; 2: 列表
     */
    public InfoViewTable(String title, Icon icon, int rows, int columns, int type) {
        this.icon = icon;
        nRows = rows;
        nType = type;
        nValueColumn = columns - 1;
        tableModel = new DefaultTableModel(0, columns);
        JTable table = new JTable(tableModel) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public Class getColumnClass(int column) {
                return (column == 0) ? Icon.class : String.class;
            }

            public Dimension getPreferredSize() {
                Dimension dSize = super.getPreferredSize();
                dSize.height = Math.max(dSize.height, nRows * getRowHeight());
                return dSize;
            }
        };
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        setLayout(new BorderLayout());
        add(new JLabel(title, icon, SwingConstants.LEFT), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
    }

    /**
     * 添加键(类型0)
     */
    public void addKey(String strKey) {
        addRow("");
        tableModel.setValueAt(strKey, tableModel.getRowCount() - 1, nValueColumn - 1);
    }

    /**
     * 清除值：类型0保留键，其它类型清除所有行
     */
    public void clearValues() {
        if (nType == 0) {
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                tableModel.setValueAt("", i, nValueColumn);
            }
        }
        else {
            tableModel.setRowCount(0);
        }
    }

    /**
     * 设置单值(类型1)
     */
    public void setValue(String strValue) {
        tableModel.setRowCount(0);
        addRow(strValue);
    }

    /**
     * 设置键所在行的值(类型0)
     */
    public void setValue(String strKey, String strValue) {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (strKey.equals(tableModel.getValueAt(i, nValueColumn - 1))) {
                tableModel.setValueAt(strValue, i, nValueColumn);
            }
        }
    }

    /**
     * 设置列表(类型2)，每个元素一行
     */
    public void setValue(Vector values) {
        tableModel.setRowCount(0);
        for (int i = 0; i < values.size(); i++) {
            addRow(String.valueOf(values.get(i)));
        }
    }

    private void addRow(String strValue) {
        Object[] row = new Object[nValueColumn + 1];
        row[0] = icon;
        row[nValueColumn] = strValue;
        tableModel.addRow(row);
    }
}
