package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <p><code>HaView</code> is a class the extends the functionality of 
 * <code>JPanel</code> and implements a graphical representation of a switch 
 * status in the Switch View component. It provides functionality such as 
 * responding to changes in the underlying model (<code>HaModel</code>) and 
 * allowing other objects to attach themselves as listeners of its actions. The 
 * component displays the HA status as a button.</p> 
 * 
 */
public class HaView extends JPanel implements ModelChangeListener, SwitchViewConstants
{
	private static Logger logger = WTLoggerFactory.getLogger(HaView.class);

	// Constants
    private static final String[] imageNames =
		{
			"button_ha_ok.gif", "button_ha_ok_inactive.gif",
			"button_ha_bad1.gif", "button_ha_bad1_inactive.gif",
			"button_ha_bad2.gif", "button_ha_bad2_inactive.gif"
		};

	// Local instance variable.
	private Image[] images = new Image[imageNames.length];
	private HaModel model;
	private URL imageUrl = null;

	private Hashtable hash = new Hashtable();
	JButton jStatus = new JButton("HA");
	GridLayout gridLayout1 = new GridLayout();

	transient private Vector actionListeners;
	private boolean isAuthenticated = true;
	ButtonActionListener buttonListener = new ButtonActionListener();
	Icon icon = null;
    private IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Default constructor
	 */
	public HaView()
	{
		try
		{
			// The model is set before jbInit(), which reads its status. If jbInit() throws, the
			// error is only logged and the panel may lack its button.
			setModel(new HaModel());
			jbInit();
		}
		catch (Exception e)
		{
			logger.error("Failed to initialize the HAView:", e,
			   new Object[] { });

		}
	}

	/**
	 * Returns the button.
	 */
	public AbstractButton getButton()
	{
		return jStatus;
	}

    private void jbInit() throws Exception
    {
		// A new HaModel is HEALTHY, so this path sets the operational icon. Any status outside 1
		// to 4 leaves the button with no icon.
		if (model.getStatus()==HaModel.STATUS_HEALTHY)
		{
		  icon = imageManager.getIcon("badges/status/operational.gif");
		  jStatus.setIcon(icon);
		  jStatus.setDisabledIcon(icon);
		}
		else if (model.getStatus()==HaModel.STATUS_MARGINAL)
		{
		  icon = imageManager.getIcon("badges/status/marginal.png");
		  jStatus.setIcon(icon);
		  jStatus.setDisabledIcon(icon);
		}
		else if (model.getStatus()==HaModel.STATUS_DOWN)
		{
		  icon = imageManager.getIcon("badges/status/failed.gif");
		  jStatus.setIcon(icon);
		  jStatus.setDisabledIcon(icon);
		}
		else if (model.getStatus()==4)
		{
		  icon = imageManager.getIcon("badges/status/unknown.gif");
		  jStatus.setIcon(icon);
		  jStatus.setDisabledIcon(icon);
		}

		jStatus.setActionCommand("HA");
		// Only the cursor follows hover. Clicks reach listeners only through buttonListener, which
		// is added in loadImagesToButtons.
		jStatus.addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jStatus_mouseEntered(e);
					}

					public void mouseExited(MouseEvent e)
					{
						jStatus_mouseExited(e);
					}
				});

		jStatus.setToolTipText(ToolTipUtil.formatToolTip("HA", "Status"));
			
		this.setLayout(gridLayout1);
		this.add(jStatus, null);
    }

	class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			jStatus_actionPerformed(evt);
		}
	}

	/**
	 * Loads the images according to the current status of isAuthenticated.
	 */
	private void loadImages()
	{
		// Index 0 is the active healthy image and index 1 its inactive form.
		if (isAuthenticated)
		{
			loadImagesToButtons(0) ;
		}
		else
		{
			loadImagesToButtons(1) ;
		}
	}
	
	private Image loadSingleImage(String name){
		if (imageUrl != null)
			return ImageDownLoader.getSingleImage(imageUrl, name);
		return null;
	}

	/**
	 *
	 * Sets the imageUrl.
	 */
	public void setImageUrl(URL imageUrl)
	{
		this.imageUrl = imageUrl;
		loadImages();
		if (model != null && model.getStatus() != HaModel.STATUS_HEALTHY)
		{
			loadEnabledImages();
		}
	}


	/**
	 * Loads the image and assigns it.  Also provides the differences in enabling and 
	 * disabling the action listener.
	 * 
	 * @param no
	 */
	private void loadImagesToButtons(int no)
	{
		// Each image is fetched once and cached. A failed load stays null and is retried on the
		// next call.
		if (images[no] == null)
		{
			images[no] = loadSingleImage(imageNames[no]);
		}
		if (images[no] != null)
		{
			jStatus.setIcon(new ImageIcon(images[no]));
		}


		// odd indices are the inactive images
		if ((no % 2) != 0)
		{
			// Inactive images detach the listener so clicks stop reaching fireActionPerformed.
			// Active images attach it once, replacing any earlier registration.
			jStatus.removeActionListener(buttonListener);
		}
		else
		{
			jStatus.removeActionListener(buttonListener);
			jStatus.addActionListener(buttonListener);
		}
	}

	/**
	 * Handles the model changed event.
	 * 
	 * @param mce
	 */
    public void modelChanged(ModelChangeEvent mce)
	{
		loadEnabledImages();
		// The icon refresh runs for every model change. Once isAuthenticated is false the button
		// stays disabled, and nothing here enables it again.
		if (!isAuthenticated)
		{
			// Disabled ha buttton for unloggin admin
			jStatus.setEnabled(false);
		}
	}

	/**
	 * Loads the enabled Images
	 */
	public void loadEnabledImages()
	{
		switch (model.getStatus())
		{
			case HaModel.STATUS_HEALTHY :
				icon = imageManager.getIcon("badges/status/operational.gif");
				jStatus.setIcon(icon);
				jStatus.setDisabledIcon(icon);
				break;
			case HaModel.STATUS_MARGINAL :
				icon = imageManager.getIcon("badges/status/marginal.png");
				jStatus.setIcon(icon);
				jStatus.setDisabledIcon(icon);
				break;
			case HaModel.STATUS_DOWN :
				icon = imageManager.getIcon("badges/status/failed.gif");
				jStatus.setIcon(icon);
				jStatus.setDisabledIcon(icon);
				break;
			// This covers STATUS_UNKNOWN and any unexpected value.
			default :
				icon = imageManager.getIcon("badges/status/unknown.gif");
				jStatus.setIcon(icon);
				jStatus.setDisabledIcon(icon);
				break;
		}
	}

	/**
	 * Loads the disabled Images
	 */
	public void loadDisabledImages()
	{
		switch (model.getStatus())
		{
			case HaModel.STATUS_HEALTHY :
				loadImagesToButtons(1) ;
				break;
			case HaModel.STATUS_MARGINAL :
				loadImagesToButtons(3) ;
				break;
			case HaModel.STATUS_DOWN :
				loadImagesToButtons(5) ;
				break;
			// UNKNOWN or other statuses leave the current icon and listener as they are.
			default :
				break;
		}
	}


	/**
	 * @param newModel
	 */
	public void setModel(HaModel newModel)
	{
		// The listener moves from the old model to the new one, so a replaced model stops calling
		// this view.
		if (model != null)
		{
			model.removeModelChangeListener(this);
		}
		if (newModel != null)
		{
			newModel.addModelChangeListener(this);
		}
		model = newModel;

	}


	/**
	 * @return
	 */
	public HaModel getModel()
	{
		return model;
	}


    /**
     * Handles the mouse clicks on the status box by passing the event
     * on to fireActionPerformed.
     *
     * @param evt <code>java.awt.event.ActionEvent</code>
     *
     */
	 void jStatus_actionPerformed(ActionEvent evt)
	 {
		fireActionPerformed(evt);
	 }

	/**
	 * @param listener
	 */
	public synchronized void removeActionListener(ActionListener listener)
	{
		if (actionListeners != null && actionListeners.contains(listener))
		{
			// Copy-on-write: the stored Vector is never changed after publication, so
			// fireActionPerformed can iterate its snapshot without locking.
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(listener);
			actionListeners = v;
		}
	}

	/**
	 * @param listener
	 */
	public synchronized void addActionListener(ActionListener listener)
	{
		// A duplicate listener is ignored, and the cloned copy is then dropped.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(listener))
		{
			v.addElement(listener);
			actionListeners = v;
		}
	}

	/**
	 * @param e
	 */
	protected void fireActionPerformed(ActionEvent e)
	{
		if (actionListeners != null)
		{
			// A local reference pins the snapshot; concurrent add or remove calls swap in a new
			// Vector and do not disturb this loop.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	/**
	 * Changes the mouse cursor to hand
	 * @param e <code>java.awt.event.MouseEvent</code>
	 */
	void jStatus_mouseEntered(MouseEvent e)
	{
		if (isAuthenticated)
		{
			this.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Changes to default mouse cursor
	 * @param e <code>java.awt.event.MouseEvent</code>
	 */
	void jStatus_mouseExited(MouseEvent e)
	{
		this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}


}
