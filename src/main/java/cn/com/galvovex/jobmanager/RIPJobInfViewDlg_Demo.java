/*
 * Shows a read-only form with the details of one SimpleRipJob. The constructor builds the widgets
 * once: jbInit creates them, setLocalization swaps the placeholder texts for resource strings, and
 * Escape and Enter are bound afterwards. A caller hands over the job with setSimpleRipJob and then
 * calls showDialog. showDialog wraps this panel in a new dialog, fills every field and table
 * through updateData, centres the dialog on the owner and shows it. Numeric job codes become
 * localized text through framework.getResString, and the warning and error lists each show one
 * specific message ID at most once.
 */
package cn.com.galvovex.jobmanager;

import cn.com.galvovex.framework.Framework;
import cn.com.galvovex.utilities.DeviceParameter;
import cn.com.galvovex.utilities.DialogPane;
import cn.com.galvovex.utilities.InfoViewTable;
import cn.com.galvovex.utilities.JobMessage;
import cn.com.galvovex.utilities.SimpleRipJob;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Extends JPanel so the whole form can be installed as a dialog's content pane; the same instance
 * is placed into a new JDialog on each showDialog call.
 */
public class RIPJobInfViewDlg_Demo extends JPanel {

	private Icon okIcon;
	
	/**
	 * Dialog built by the latest showDialog call; it stays null until then, which is why
	 * okBtn_actionPerformed checks it before disposing.
	 */
	JDialog parent;
	private JPanel contentPane;
	private JPanel textPanel;
	private JPanel confirmPanel;
	private JLabel lblJobName;
	private JTextField txtJobName;
	private JLabel lblTplName;
	private JTextField txtTplName;

	private JLabel lblDirectMode;
	private JTextField txtDirectMode;
	private JLabel lblSourceType;
	private JTextField txtSourceType;
	private JLabel lblMediaSizeName;
	private JTextField txtMediaSizeName;
	private JLabel lblJobSize;
	private JTextField txtJobSize;
	private JLabel lblPrintRange;
	private JTextField txtPrintRange;
	private JLabel lblJobRes;
	private JTextField txtJobRes;
	private JLabel lblJobStatus;
	private JTextField txtJobStatus;
	/**
	 * Stacks the five InfoViewTables vertically, in the order they are added in jbInit, as the
	 * view of infScrollPane.
	 */
	private JPanel otherInfoPanel;

	private InfoViewTable jobIDTable = null;
	private InfoViewTable timeInfoTable = null;
	private InfoViewTable ripInfoTable = null;
	private InfoViewTable warnInfoTable = null;
	private InfoViewTable errorInfoTable = null;
	private JScrollPane infScrollPane;
	private JButton okBtn;
	
	/**
	 * Source of resource strings, icons, formatted job messages and the platform check; jbInit and
	 * updateData both depend on it.
	 */
	private Framework framework;
	private SimpleRipJob ripJob; 

	public RIPJobInfViewDlg_Demo(Framework framework) {
		
		 // Assigned before jbInit because the table constructors and setLocalization read strings
		 // and icons from it during construction.
		 this.framework = framework;
		 
		 try {			
			 // Any exception is only printed, so the panel can end up partly built;
			 // registerPrivateKeyboardActions still runs and needs contentPane to exist.
			 jbInit();
		 } catch(Exception ex) {
			 ex.printStackTrace();
		}

		registerPrivateKeyboardActions();
	}

	/**
	 * Requires setSimpleRipJob to have been called first, because the title choice and updateData
	 * read ripJob straight away.
	 */
	public void showDialog(JFrame owner) {
		StringBuffer strBuf = new StringBuffer();
		//判断队列来决定标题的显示
		if(ripJob.getQueID() == 0) {
			strBuf.append(framework.getResString("Job.rip.about.title"));
		}
		else {
			strBuf.append(framework.getResString("Job.trap.about.title"));
		}
		
	
		
		//Create Dialog
		if (framework.isMacOSX_Aqua()) {
			// On the Aqua look and feel the dialog comes from JOptionPane.createDialog; every
			// other platform uses DialogPane.createDialog with true as its third argument.
			JOptionPane optionPane = new JOptionPane();
			parent = optionPane.createDialog(owner, strBuf.toString());
		} else {
			parent = DialogPane.createDialog(owner, strBuf.toString(),true);
		}
		
		// pack runs before updateData fills the fields, so the dialog size comes from the
		// preferred sizes fixed in jbInit rather than from the job's text lengths.
		parent.setContentPane(this);
		parent.pack();
		parent.setResizable(false);
		// Closing the window disposes the dialog instead of only hiding it, the same as OK, Enter
		// and Escape.
		parent.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				parent.dispose();
			}
			public void windowStateChanged(WindowEvent e) {
				
			}
		});
		
		//调整相关资源
		updateData();
		
		//根据父窗口计算子窗口位置
		Dimension dSizeParent = owner.getSize();
		Dimension dSize = parent.getSize();
		Point point = new Point();
		// The dialog is centred on the owner.
		point.x = owner.getX() + (dSizeParent.width - dSize.width)/2;
		
		// Worked example for the vertical position: an owner at y=50 and 600 pixels high with a
		// 340-pixel dialog gives 50 + (600 - 340)/2 = 180. A dialog larger than its owner gets a
		// negative offset and starts above or left of the owner's corner.
		point.y = owner.getY() + (dSizeParent.height - dSize.height)/2;
		parent.setLocation(point);
		// Making OK the default button lets Enter press it when focus is inside the dialog; Enter
		// is also bound to the same close action on the content pane.
		parent.getRootPane().setDefaultButton(okBtn);
		parent.show();
		

		// The job reference is dropped after show returns, so setSimpleRipJob must be called again
		// before each later showDialog; without it, reading the queue ID throws a
		// NullPointerException.
		ripJob = null;
		
	}
	
	/**
	 * Stores the job that the next showDialog displays; nothing is read from it until then.
	 */
	public void setSimpleRipJob(SimpleRipJob ripJob) {
		this.ripJob = ripJob;
	}

	//框架创建
	private void jbInit() throws Exception {

		// Builds the form as three stacked parts: a four-row grid of label/field pairs, a scroll
		// pane of info tables, and a bottom row with the status field and the OK button.
		this.setLayout(new BorderLayout());
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(4,4));

		textPanel = new JPanel();
		textPanel.setLayout(new GridBagLayout());
		confirmPanel = new JPanel();
		confirmPanel.setLayout(new GridBagLayout());
		lblJobName = new JLabel();
		// The English label texts set here are placeholders; setLocalization overwrites them with
		// resource strings at the end of jbInit.
		lblJobName.setText("Job Name");
		txtJobName = new JTextField();
		// The job name field gets a fixed 150x25 preferred size and the template field 100x25; the
		// other fields keep their default sizes and are stretched by the grid.
		txtJobName.setPreferredSize(new Dimension(150,25));
		txtJobName.setMaximumSize(new Dimension(150,25));
		// All text fields are read-only because the form only displays job data.
		txtJobName.setEditable(false);
		lblTplName = new JLabel();
		lblTplName.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTplName.setText("TPL Name");
		txtTplName = new JTextField();
		txtTplName.setPreferredSize(new Dimension(100,25));
		txtTplName.setMaximumSize(new Dimension(100,25));
		txtTplName.setEditable(false);
		lblDirectMode = new JLabel();
		lblDirectMode.setText("Direct Mode");
		txtDirectMode = new JTextField();
		txtDirectMode.setEditable(false);
		lblSourceType = new JLabel();
		lblSourceType.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSourceType.setText("Source Type");
		txtSourceType = new JTextField();
		txtSourceType.setEditable(false);
		lblMediaSizeName = new JLabel();
		lblMediaSizeName.setText("Paper Name");
		txtMediaSizeName = new JTextField();
		txtMediaSizeName.setEditable(false);
		lblJobSize = new JLabel();
		lblJobSize.setText("Job Size");
		lblJobSize.setHorizontalAlignment(SwingConstants.RIGHT);
		txtJobSize = new JTextField();
		txtJobSize.setEditable(false);
		lblPrintRange = new JLabel();
		lblPrintRange.setText("Print Range");
		txtPrintRange = new JTextField();
		txtPrintRange.setEditable(false);
		lblJobRes = new JLabel();
		lblJobRes.setHorizontalAlignment(SwingConstants.RIGHT);
		lblJobRes.setText("Resolution");
		txtJobRes = new JTextField();
		txtJobRes.setEditable(false);
		lblJobStatus = new JLabel();
		lblJobStatus.setText("Job Status");
		txtJobStatus = new JTextField();
		txtJobStatus.setMinimumSize(new Dimension(60,25));
		txtJobStatus.setPreferredSize(new Dimension(60,25));
		txtJobStatus.setEditable(false);

		otherInfoPanel = new JPanel();
		otherInfoPanel.setLayout(new BoxLayout(otherInfoPanel, BoxLayout.Y_AXIS));
		jobIDTable = new InfoViewTable(
			framework.getResString("Word.jobid"),
			framework.getResIcon("nextstep16"),
			1,
			2,
			1);
		timeInfoTable = new InfoViewTable(
			framework.getResString("Word.timeinfo"),
			framework.getResIcon("nextstep16"),
			1,
			3,
			0);
		// The row key registered here is the same resource string that updateData later passes to
		// setValue, so both places must use the same resource name or the value will not match the
		// row.
		timeInfoTable.addKey(framework.getResString("Word.quetime"));

		ripInfoTable = new InfoViewTable(
			framework.getResString("Word.rip"),
			framework.getResIcon("nextstep16"),
			3,
			3,
			0);
		// The RIP table gets three keys, registered in the order screen shape, spot colour,
		// rotation, which matches the order updateData fills them.
		ripInfoTable.addKey(framework.getResString("Word.screenshape"));
		ripInfoTable.addKey(framework.getResString("Word.spotcolorset"));
		ripInfoTable.addKey(framework.getResString("Word.rotatetype"));

		warnInfoTable = new InfoViewTable(
			framework.getResString("Word.jobswarnmsg"),
			framework.getResIcon("nextstep16"),
			1,
			2,
			2);

		errorInfoTable = new InfoViewTable(
			framework.getResString("Word.jobserrmsg"),
			framework.getResIcon("nextstep16"),
			1,
			2,
			2);

		// The order of these add calls is the top-to-bottom order of the tables inside the scroll
		// pane.
		otherInfoPanel.add(jobIDTable);
		otherInfoPanel.add(timeInfoTable);
		otherInfoPanel.add(ripInfoTable);
		otherInfoPanel.add(warnInfoTable);
		otherInfoPanel.add(errorInfoTable);

		infScrollPane = new JScrollPane();
		infScrollPane.getViewport().add(otherInfoPanel, null);
		okBtn = new JButton();
		okBtn.putClientProperty("IsRectButton",Boolean.TRUE);
		okBtn.setText("Ok");
		okBtn.setPreferredSize(new Dimension(110,30));
		okBtn.setMinimumSize(new Dimension(110,30));
		//关闭本对话框
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okBtn_actionPerformed(e);
			}
		});

		// Columns 0 and 2 hold labels with weight 0, while columns 1 and 3 hold fields with weight
		// 1.0 and HORIZONTAL fill, so any extra width goes to the fields. The right-hand pair gets
		// a 12-pixel left inset, and its field also gets a 5-pixel right margin.
		textPanel.add(lblJobName,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,6,0,0),0,0));
		textPanel.add(txtJobName, new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,6,0,0),0,0));
		textPanel.add(lblTplName,new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,12,0,0),0,0));
		textPanel.add(txtTplName, new GridBagConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,12,0,5),0,0));

		textPanel.add(lblDirectMode,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,0,0),0,0));
		textPanel.add(txtDirectMode, new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,0,0),0,0));
		textPanel.add(lblSourceType,new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,12,0,0),0,0));
		textPanel.add(txtSourceType, new GridBagConstraints(3,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,12,0,5),0,0));

		textPanel.add(lblMediaSizeName,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,0,0),0,0));
		textPanel.add(txtMediaSizeName, new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,0,0),0,0));
		textPanel.add(lblJobSize,new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,12,0,0),0,0));
		textPanel.add(txtJobSize, new GridBagConstraints(3,2,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,12,0,5),0,0));

		textPanel.add(lblPrintRange,new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,0,0),0,0));
		textPanel.add(txtPrintRange,new GridBagConstraints(1,3,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,0,0),0,0));
		textPanel.add(lblJobRes,new GridBagConstraints(2,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,12,0,0),0,0));
		textPanel.add(txtJobRes, new GridBagConstraints(3,3,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,12,0,5),0,0));
		confirmPanel.add(lblJobStatus,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(3,6,3,0),0,0));
		// The ipadx of 120 adds 120 pixels to the status field's minimum width on top of the
		// 60-pixel minimum set in jbInit.
		confirmPanel.add(txtJobStatus,new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(3,12,3,0),120,0));
		confirmPanel.add(okBtn,new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,new Insets(3,30,2,2),0,0));

		// With contentPane's 4-pixel vertical gaps, the preferred height is 136 + 4 + 164 + 4 + 32
		// = 340 pixels, at a width of 543.
		textPanel.setPreferredSize(new Dimension(543,136));
		confirmPanel.setPreferredSize(new Dimension(543,32));
		infScrollPane.setPreferredSize(new Dimension(543,164));

		contentPane.add(textPanel,BorderLayout.NORTH);
		contentPane.add(infScrollPane,BorderLayout.CENTER);
		contentPane.add(confirmPanel,BorderLayout.SOUTH);
		 
		// contentPane sits at NORTH of this panel, so it keeps its preferred height instead of
		// being stretched to fill the panel.
		this.add(contentPane,BorderLayout.NORTH); 
		// Called last because it sets texts and icons on okBtn, every label and infScrollPane,
		// which must already exist.
		setLocalization();
	}

	//设置图标与文字资源
	private void setLocalization() {

		// Replaces the placeholder texts with resource strings and adds the OK icon and the titled
		// border around the info tables.
		this.okIcon = framework.getResIcon("ok16");
		okBtn.setIcon(this.okIcon);

		okBtn.setText(framework.getResString("Word.ok"));

		lblJobName.setText(framework.getResString("Word.jobname"));
		lblTplName.setText(framework.getResString("Word.tplname"));
		lblDirectMode.setText(framework.getResString("Word.directmode"));
		lblSourceType.setText(framework.getResString("Word.jobsource"));
		lblMediaSizeName.setText(framework.getResString("Word.papername"));
		lblJobSize.setText(framework.getResString("Word.jobsize"));
		lblPrintRange.setText(framework.getResString("Word.jobrange"));
		lblJobRes.setText(framework.getResString("Word.resolution"));
		lblJobStatus.setText(framework.getResString("Word.jobstatus"));

		infScrollPane.setBorder(BorderFactory.createTitledBorder(
		                       		BorderFactory.createLoweredBevelBorder(),
		                       		framework.getResString("Word.otherinfo")));
	}

	//更新相关资源
	private void updateData() {
		// Copies every displayed value from ripJob into the fields and tables, translating numeric
		// codes into resource strings. It runs on each showDialog call, so each table is cleared
		// before it is refilled.
		txtJobName.setText(ripJob.getJobName());
		txtTplName.setText(ripJob.getTplName());
		// The boolean direct-mode flag is shown as the localized yes or no word.
		txtDirectMode.setText(ripJob.isDirectMode()  ?
							  framework.getResString("Word.yes") :
							  framework.getResString("Word.no"));

		int nJobSource = ripJob.getJobSourceType();
		StringBuffer strTempBuf = new StringBuffer();
		// Source codes 0 to 4 map to file, htfd, printer, jdf and jmf texts; any other code has no
		// case and leaves the field empty.
		switch(nJobSource) {
			case 0:
				strTempBuf.append(
					framework.getResString("Word.file"));
			break;

			case 1:
				strTempBuf.append(
					framework.getResString("Word.htfd"));
			break;

			case 2:
				strTempBuf.append(
					framework.getResString("Word.printer"));
			break;

			case 3:
				strTempBuf.append(
					framework.getResString("Word.jdf"));
			break;

			case 4:
				strTempBuf.append(
					framework.getResString("Word.jmf"));
			break;
		}
		txtSourceType.setText(strTempBuf.toString());

		int nMediaSizeNameID = ripJob.getMediaSizeNameID();
		// The media name is looked up in DeviceParameter by the numeric ID the job carries.
		txtMediaSizeName.setText(
			DeviceParameter.getMediaName(nMediaSizeNameID));

		strTempBuf = new StringBuffer();
		int nJobSize = ripJob.getJobSize();
		// A size of 0 shows the not-available text. Otherwise the number is followed by two spaces
		// and the kbytes word, for example 2048 becomes "2048  " plus that word.
		if(nJobSize == 0) {
			strTempBuf.append(
				framework.getResString("Word.notavailable"));
		}
		else {
			strTempBuf.append(nJobSize).append("  ").
			append(
				framework.getResString("Word.kbytes"));
		}
		txtJobSize.setText(strTempBuf.toString());

		strTempBuf = new StringBuffer();
		int nPrintType = ripJob.getPrintRangeType();
		// Range type 0 shows the all-pages text. Type 1 joins the from word, start page, to word
		// and end page with no added spaces, for example from 3 to 7. Type 2 shows the job's
		// custom string as is, and any other type leaves the field empty.
		switch(nPrintType) {
			case 0:
				strTempBuf.append(
					framework.getResString("Word.allpage"));
			break;

			case 1:
				strTempBuf.append(
					framework.getResString("Word.from"));
				strTempBuf.append(
					String.valueOf(ripJob.getPrintFromNumber()));
				strTempBuf.append(
					framework.getResString("Word.to"));
				strTempBuf.append(
					String.valueOf(ripJob.getPrintToNumber()));
			break;

			case 2:
				strTempBuf.append(
					ripJob.getPrintCustomString());
			break;
		}
		txtPrintRange.setText(strTempBuf.toString());

		// The resolution is shown exactly as the job names it, with no lookup.
		txtJobRes.setText(ripJob.getResName());

		strTempBuf = new StringBuffer();
		int nStatus = ripJob.getJobStatus();
		// Status codes 0 to 7 map to processing, waiting, hold, finished, page-lock, oversize,
		// abort and error texts; codes outside that range leave the field empty.
		switch(nStatus) {
			case 0:
				strTempBuf.append(
					framework.getResString("Word.jobprocess"));
			break;

			case 1:
				strTempBuf.append(
					framework.getResString("Word.jobwait"));
			break;

			case 2:
				strTempBuf.append(
					framework.getResString("Word.jobhold"));
			break;

			case 3:
				strTempBuf.append(
					framework.getResString("Word.jobfinish"));
			break;

			case 4:
				strTempBuf.append(
					framework.getResString("Word.jobpagelock"));
			break;

			case 5:
				strTempBuf.append(
					framework.getResString("Word.joboversize"));
			break;

			case 6:
				strTempBuf.append(
					framework.getResString("Word.jobabort"));
			break;

			case 7:
				strTempBuf.append(
					framework.getResString("Word.joberror"));
			break;
		}
		txtJobStatus.setText(strTempBuf.toString());

		// Scrolls the info tables back to the top so a reused dialog does not open at the previous
		// scroll position.
		infScrollPane.getViewport().setViewPosition(new Point(0,0));

		//Job ID
		jobIDTable.clearValues();
		// The job ID table has no registered key and receives its single value through the
		// one-argument setValue.
		jobIDTable.setValue(String.valueOf(ripJob.getJobID()));

		//Time Info
		timeInfoTable.clearValues();
		timeInfoTable.setValue(
			framework.getResString("Word.quetime"),
			ripJob.getQueTime());

		//RIP Info
		ripInfoTable.clearValues();
		// Shape IDs 1 to 4 map to the round, round2, liner and liner2 texts; any other ID stores
		// an empty string in the table.
		int nScreenShapeID = ripJob.getScreenShapeID();
		String screenShape = "";
		if(nScreenShapeID == 1) {
			screenShape = framework.getResString("TPL.screen.dotshape.round");
		}
		else if(nScreenShapeID == 2) {
			screenShape = framework.getResString("TPL.screen.dotshape.round2");
		}
		else if(nScreenShapeID == 3) {
			screenShape = framework.getResString("TPL.screen.dotshape.liner");
		}
		else if(nScreenShapeID == 4) {
			screenShape = framework.getResString("TPL.screen.dotshape.liner2");
		}
		ripInfoTable.setValue(
			framework.getResString("Word.screenshape"),
			screenShape);

		int nSpotColorPolicy = ripJob.getSpotColorPolicy();
		String spotColor = "";
		// Policy 0 maps to merge and 1 to kick out all; every other value, including negative
		// ones, falls through to kick out some.
		if(nSpotColorPolicy == 0) {
			spotColor = framework.getResString("TPL.spot.merge");
		}
		else if(nSpotColorPolicy == 1) {
			spotColor = framework.getResString("TPL.spot.kickoutall");
		}
		else {
			spotColor = framework.getResString("TPL.spot.kickoutsome");
		}
		ripInfoTable.setValue(
			framework.getResString("Word.spotcolorset"),
			spotColor);

		int nRotateType = ripJob.getRotateType();
		String rotateType = "";
		// Rotation codes 0 to 5 map to none, 90, 180, 270, auto 90 and auto 270; other codes store
		// an empty string.
		switch(nRotateType) {
			case 0:
				rotateType = framework.getResString("TPL.dt.rotate.none");
			break;

			case 1:
				rotateType = framework.getResString("TPL.dt.rotate.90");
			break;

			case 2:
				rotateType = framework.getResString("TPL.dt.rotate.180");
			break;

			case 3:
				rotateType = framework.getResString("TPL.dt.rotate.270");
			break;

			case 4:
				rotateType = framework.getResString("TPL.dt.rotate.auto90");
			break;

			case 5:
				rotateType = framework.getResString("TPL.dt.rotate.auto270");
			break;
		}
		ripInfoTable.setValue(
			framework.getResString("Word.rotatetype"),
			rotateType);

		// Both lists hold JobMessage objects and are read by index below; each element is cast
		// before use.
		LinkedList joWarnMsgList = ripJob.getWarningMsgList();
		LinkedList joErrMsgList = ripJob.getErrorMsgList();

		//WarnInfo Info
		warnInfoTable.clearValues();
		// When the list is empty, nothing is added and the table stays cleared. Otherwise each
		// message is formatted through framework.getJobMsg with queue, ID, raw text and 1 as the
		// last argument.
		int nWarnCount = joWarnMsgList.size();
		if(nWarnCount > 0) {
			// isFirst stays true until the first message with this ID has been added. Later
			// messages with the same ID are dropped, and every other message is kept in list order.
			boolean isFirst = true;
			Vector warnInfoList = new Vector();
			JobMessage jobMsg;
			for(int i = 0; i< nWarnCount; i++) {
				jobMsg = (JobMessage)joWarnMsgList.get(i);
				// this message is listed only once
				if(jobMsg.getMsgID() == 4294946816L) {
					if(isFirst) {
						warnInfoList.addElement(
							framework.getJobMsg(
								jobMsg.getMsgQue(),
								jobMsg.getMsgID(),
								jobMsg.getMsg(),
								1
							)
						);
						isFirst = false;
					}
				}
				else {
					warnInfoList.addElement(
						framework.getJobMsg(
								   jobMsg.getMsgQue(),
								   jobMsg.getMsgID(),
								   jobMsg.getMsg(),
								   1));
				}
			}
			if(warnInfoList.size() > 0) {
				warnInfoTable.setValue(warnInfoList);
			}
		}

		//ErrInfo Info
		errorInfoTable.clearValues();
		int nErrCount = joErrMsgList.size();
		if(nErrCount > 0) {
			// The error list follows the same once-only rule as the warning list, using a
			// different message ID and its own isFirst flag.
			boolean isFirst = true;
			Vector errorInfoList = new Vector();
			JobMessage jobMsg;
			for(int i = 0; i< nErrCount; i++) {
				jobMsg = (JobMessage)joErrMsgList.get(i);
				// this message is listed only once
				if(jobMsg.getMsgID() == 4294942721L) {
					if(isFirst) {
						errorInfoList.addElement(
							framework.getJobMsg(
								jobMsg.getMsgQue(),
								jobMsg.getMsgID(),
								jobMsg.getMsg(),
								1
							)
						);
						isFirst = false;
					}
				}
				else {
					// Error messages other than the once-only ID pass 2 as the last argument to
					// framework.getJobMsg.
					errorInfoList.addElement(
						framework.getJobMsg(
								   jobMsg.getMsgQue(),
								   jobMsg.getMsgID(),
								   jobMsg.getMsg(),
								   2));
				}
			}

			if(errorInfoList.size() > 0) {
				errorInfoTable.setValue(errorInfoList);
			}
		}
	}

	/**
	 * Shared close path for the OK button, Enter and Escape; it disposes the dialog and otherwise
	 * does nothing, and the event argument is never read, so callers pass null.
	 */
	void okBtn_actionPerformed(ActionEvent e) {
		if(parent != null) {
			parent.dispose();
		}
	}

	//*************************************************************************
	//		键盘事件的处理
	//*************************************************************************
	private void registerPrivateKeyboardActions() {
		//注册关闭窗体的快捷键ESC
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false);
		// Both keys are registered with WHEN_IN_FOCUSED_WINDOW on contentPane, so they work
		// whichever child has focus while the dialog window is focused.
		contentPane.registerKeyboardAction(
				new KeyPressedAction(this, KeyEvent.VK_ESCAPE),
				escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		KeyStroke enterKeyStroke = KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0, false);
		contentPane.registerKeyboardAction(
				new KeyPressedAction (this, KeyEvent.VK_ENTER),
				enterKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Keyboard action that remembers which key it was registered for and calls the owner's close
	 * handler.
	 */
	static class KeyPressedAction extends AbstractAction {
      int m_iKey;
      final RIPJobInfViewDlg_Demo dialog;
      KeyPressedAction(final RIPJobInfViewDlg_Demo owner, int iKey) {
          dialog = owner;
          m_iKey = iKey;
      }

      /**
       * Enter and Escape both close the dialog; any other key code reaches no case and does
       * nothing.
       */
      public void actionPerformed(ActionEvent e) {
          switch (m_iKey)	{
              case KeyEvent.VK_ENTER:
              	dialog.okBtn_actionPerformed(null);
              	break;

              case KeyEvent.VK_ESCAPE:
             	dialog.okBtn_actionPerformed(null);
                 break;
          }
      }
  }
}
