/*
 * Wizard dialog that creates or edits a virtual target. It adds a configuration step followed by a
 * confirmation step, passes one VtWizardModel from step to step, and on Finish hands it to
 * VtController. Callers construct the dialog, call one of the set*WizardStep methods to add the
 * steps, then call showDialog. The step methods pass this.info to the configuration step, so the
 * constructor that builds a model must come first. preStepActivate keeps whatever the step being
 * left returns as info, and that is what onFinish submits.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class VtWizardDlg extends WizardDlg {
	VtWizardModel info = null;

	boolean isPostingComplete = false;

	public VtWizardDlg(Frame frame, VirtualTarget vt, String title, boolean editOperation) {
		super(frame, title);
		info = new VtWizardModel();
		info.setVT(vt);

		setRoadMapType(0);
	}

	public VtWizardDlg(Frame frame, String title, String titleNote) {
		super(frame, title);
		setRoadMapType(0);
	}

	/**
	 * Each step's output becomes the next step's input and is also kept as info.
	 * getCurrentStepInfo runs twice here; for VtConfirmationStep each call rewrites the open-DD
	 * flag.
	 */
	protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
		toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
		info = (VtWizardModel)fromStep.getCurrentStepInfo();
	}

	protected boolean isOnOKAsync() {
		return true;
	}

	public void showDialog() {
		this.setTitle(getTitle());
		this.setBlockGlass(new WizardDlg.GlassPane(this));

		this.getContentPane().add(getMain(), BorderLayout.CENTER);

		// With optimal sizing the steps' preferred size is used, otherwise the default size. A
		// null result means pack() decides.
		Dimension d = (m_useOptimalSize) ? getStepPreferredSize() : getDefaultDlgWindowSize();
		m_isAutoSize = (d == null);

		if (m_isAutoSize) {
			pack();
		}
		else
			this.setSize((int)d.getWidth(), (int)d.getHeight());

		// The size is read again after pack or setSize so centering uses the real size. For
		// example, 670x400 on a 1920x1080 screen gives a location of 625,340.
		d = this.getSize();
		Dimension screenD = this.getToolkit().getScreenSize();

		// center the dialog on the screen
		this.setLocation((screenD.width / 2 - d.width / 2), (screenD.height / 2 - d.height / 2));

		runWizard();
		super.show();
	}

	protected boolean onOKAsync() throws ValidationError {

		validateSteps();
		return true;
	}

	/**
	 * The fixed 670x400 size applies to this variant. The order of addStep calls defines step
	 * indexes 0 and 1, which updateButtons relies on.
	 */
	public void setNewWizardStep() throws Exception {
		setSize(new Dimension(670, 400));
		setDefaultDlgSize(new Dimension(670, 400));

		addStep(VtWizardStepFactory.createVTConfigurationParameterStep(this, this.info));
		addStep(VtWizardStepFactory.createConfirmationStep());
	}

	public void setNewWizardStep(String[] vxf) throws Exception {
		setSize(new Dimension(670, 400));
		setDefaultDlgSize(new Dimension(670, 400));

		addStep(VtWizardStepFactory.createVTConfigurationParameterStep(this, this.info));
		addStep(VtWizardStepFactory.createConfirmationStep());
	}

	/**
	 * Unlike the other variants it does not call setSize, so showDialog's sizing logic picks the
	 * initial size.
	 */
	public void setConfigurationWizardStep() {
		setRoadMapRatio(0.35);
		setDefaultDlgSize(new Dimension(600, 400));
		addStep(VtWizardStepFactory.createVTConfigurationParameterStep(this, this.info));
		addStep(VtWizardStepFactory.createConfirmationStep());
	}

	/**
	 * All steps are validated first, and a ValidationError propagates before any controller call.
	 * The edit flag chooses editVT or createVT. super.onFinish is reached only when that call
	 * succeeds. On failure the exception message, or toString when the message is null, is shown
	 * in an error box. The finally block restores the cursor on both paths.
	 */
	protected void onFinish() throws ValidationError {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		validateSteps();

		try {
			VtController vtc = VtController.getInstance();
			if (info.isEditOperation()) {
				vtc.editVT(info);
			}
			else {
				vtc.createVT(info);
			}
			super.onFinish();
		}
		catch (Exception ex) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(this, (ex.getMessage() != null) ? ex.getMessage() : ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Only disables Finish. A later updateButtons call recomputes Finish's enabled state.
	 */
	public void runInErrorMode() {
		m_btnFinish.setEnabled(false);
	}

	/**
	 * Finish is shown exactly when Next is hidden. With two non-final steps, step 0 has Previous
	 * disabled, Next shown and Finish hidden. Step 1 has Next hidden and Finish shown and enabled.
	 * Dialogs with one step are left unchanged.
	 */
	protected void updateButtons() {
		if (m_steps.size() > 1) {
			WizardStep ws = getCurrentStep();
			boolean bEnabled = m_currStep > 0 && ws.getPreviousButtonEnabled();
			m_btnPrev.setEnabled(bEnabled);
			bEnabled = ws.getNextButtonEnabled();
			m_btnNext.setEnabled(bEnabled);

			bEnabled = m_currStep < m_steps.size() - 1 && !ws.isFinalStep();
			m_btnNext.setVisible(bEnabled);

			bEnabled = m_currStep == m_steps.size() - 1 || ws.isFinalStep();
			m_btnFinish.setEnabled(bEnabled);
			m_btnFinish.setVisible(bEnabled);
		}
	}

}
