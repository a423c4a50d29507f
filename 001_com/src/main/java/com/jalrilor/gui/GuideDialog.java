package com.jalrilor.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Vector;

/**
 * A dialog made of GuidePanel pages: a one-page message or form, or a guide (wizard) stepped
 * through with Back and Next. It closes through OK and, where canCancel() allows, Cancel or the
 * window's close box. Subclasses give the pages (buildGuidePanelVector) and act on the buttons
 * (dialogOkButtonPressed, dialogCancelButtonPressed). The dialog is not modal: makeVisible returns
 * at once.
 * <p>
 * Events use the AWT 1.0 model (handleEvent), as the subclasses do, so no listeners are added to
 * the buttons or the dialog.
 */
public abstract class GuideDialog extends Dialog
{
	/** what the dialog is about, given to the constructor (e.g. the message to show) */
	protected Object contextObject;
	protected String title;
	protected Button okButton;
	/** Next; part of the dialog only in a multiple-step guide */
	protected Button nextButton;
	/** the pages' focusable components in order, as they are added (addFocusComponent) */
	protected Vector tabbedItemVector = new Vector();

	private Button backButton;
	private Button cancelButton;
	private Vector pages;
	private Panel pagePanel;
	private CardLayout cards;
	private int current;

	/**
	 * Builds the dialog at once, so buildGuidePanelVector runs before the subclass's constructor
	 * goes on; it can read contextObject and title.
	 *
	 * @param parent the owner, or null
	 */
	public GuideDialog(Frame parent, String title, Object context)
	{
		super(parent, title, false);
		this.title = title;
		contextObject = context;
		build();
	}

	/**
	 * Does not build: the subclass sets what its pages need and then calls build().
	 */
	public GuideDialog(String title)
	{
		super((Frame)null, title, false);
		this.title = title;
	}

	/**
	 * The pages, in the order a guide steps through them: GuidePanels.
	 */
	protected abstract Vector buildGuidePanelVector();

	protected String getOkButtonLabel()
	{
		return "OK";
	}

	protected String getCancelButtonLabel()
	{
		return "Cancel";
	}

	protected String getNextButtonLabel()
	{
		return "Next >";
	}

	protected String getBackButtonLabel()
	{
		return "< Back";
	}

	/** Whether there is a Cancel button (and the close box cancels); no by default. */
	protected boolean canCancel()
	{
		return false;
	}

	/**
	 * Whether the pages are steps with Back and Next, OK being enabled on the last step only; no by
	 * default (only the first page is shown).
	 */
	protected boolean isMultipleStepGuide()
	{
		return false;
	}

	/** The component to focus on a page that names none of its own; none by default. */
	protected Component getDefaultFocusObject()
	{
		return null;
	}

	protected void dialogOkButtonPressed()
	{
		hide();
	}

	protected void dialogCancelButtonPressed()
	{
		hide();
	}

	/**
	 * Records c as the next component in the Tab order of the pages.
	 */
	public void addFocusComponent(Component c)
	{
		tabbedItemVector.addElement(c);
	}

	/**
	 * Lays out the pages from buildGuidePanelVector and the buttons, and shows the first page.
	 */
	public void build()
	{
		pages = buildGuidePanelVector();
		if (pages == null)
			pages = new Vector();
		setLayout(new BorderLayout(10, 10));
		cards = new CardLayout();
		pagePanel = new Panel(cards);
		for (int i = 0; i < pages.size(); i++)
			pagePanel.add(String.valueOf(i), (Component)pages.elementAt(i));
		add("Center", pagePanel);

		okButton = new Button(getOkButtonLabel());
		cancelButton = new Button(getCancelButtonLabel());
		nextButton = new Button(getNextButtonLabel());
		backButton = new Button(getBackButtonLabel());
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		if (isMultipleStepGuide())
		{
			buttons.add(backButton);
			buttons.add(nextButton);
		}
		buttons.add(okButton);
		if (canCancel())
			buttons.add(cancelButton);
		add("South", buttons);
		showPage(0);
	}

	/**
	 * Shows the dialog, centred on its owner or on the screen, with the focus on the current page.
	 */
	public void makeVisible()
	{
		if (pages == null)
			build();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		focusPage();
	}

	private void showPage(int index)
	{
		if (index < 0 || index >= pages.size())
			return;
		current = index;
		cards.show(pagePanel, String.valueOf(index));
		if (isMultipleStepGuide())
		{
			boolean last = (index == pages.size() - 1);
			backButton.setEnabled(index > 0);
			nextButton.setEnabled(!last);
			okButton.setEnabled(last);
		}
		if (isShowing())
			focusPage();
	}

	/**
	 * Focuses the page's default focus component, else the first of tabbedItemVector on the page,
	 * else getDefaultFocusObject().
	 */
	private void focusPage()
	{
		if (current >= pages.size())
			return;
		Component page = (Component)pages.elementAt(current);
		Component focus = (page instanceof GuidePanel) ? ((GuidePanel)page).getDefaultFocusComponent() : null;
		for (int i = 0; focus == null && i < tabbedItemVector.size(); i++)
		{
			Component c = (Component)tabbedItemVector.elementAt(i);
			if (isInside(c, page))
				focus = c;
		}
		if (focus == null)
			focus = getDefaultFocusObject();
		if (focus != null)
			focus.requestFocus();
	}

	private static boolean isInside(Component c, Component page)
	{
		for (Container p = c.getParent(); p != null; p = p.getParent())
			if (p == page)
				return true;
		return false;
	}

	/**
	 * The buttons' actions and the close box; everything else goes to Dialog.
	 */
	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.ACTION_EVENT)
		{
			if (evt.target == okButton)
			{
				dialogOkButtonPressed();
				return true;
			}
			if (evt.target == cancelButton)
			{
				dialogCancelButtonPressed();
				return true;
			}
			if (evt.target == nextButton)
			{
				showPage(current + 1);
				return true;
			}
			if (evt.target == backButton)
			{
				showPage(current - 1);
				return true;
			}
		}
		else if (evt.id == Event.WINDOW_DESTROY && evt.target == this)
		{
			if (canCancel())
				dialogCancelButtonPressed();
			return true;
		}
		return super.handleEvent(evt);
	}
}
