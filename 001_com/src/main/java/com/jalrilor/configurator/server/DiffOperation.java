package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.DiffCommand;
import com.jalrilor.configurator.common.DiffEntry;
import com.jalrilor.configurator.common.DiffPair;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.DiffResultConstants;
import com.jalrilor.configurator.common.types.scheduler.ScheduledDriverOperationConstants;

import java.util.Base64;
import java.util.Vector;

/**
 * Calculates the differences between two objects and everything below them (DiffCommand).
 * Children are paired by name and type; shortcuts are compared by their presence only. Each difference is a DiffPair: a differing field gives
 * one DiffEntry on each side (object key, opposite object key, no parent, field id, row index,
 * value); an object found on one side only gives an entry on its side (its key, no opposite, the
 * opposite folder, no field, -1, its full name).
 * <ul>
 * <li>DIFF_OBJECTS compares object1 with object2, DIFF_WITH_DEVICE object1 with the temp object
 * holding the device's configuration (object2 when there is none); both answer with a DiffCommand
 * DIFF_RESULT carrying the text and the pairs.</li>
 * <li>DIFF_SAVE stores the result text in a new DiffResult in the save folder.</li>
 * <li>SCHEDULED_DIFF_OBJECTS and SCHEDULED_DIFF_WITH_DEVICE create a ScheduledDiff job in the
 * scheduler folder holding (in a ScheduledDriverOperation) the matching ..._SCHEDULED_RUN
 * command, which the SchedulerService runs; that run stores its result in the job.</li>
 * </ul>
 */
public class DiffOperation extends ServerOperation
{
	private static final String DIFF_RESULT_TYPE = "com.jalrilor.configurator.common.types.DiffResult";
	private static final String SCHEDULED_DIFF_TYPE =
		"com.jalrilor.configurator.common.types.scheduler.ScheduledDiff";
	private static final String DRIVER_OPERATION_TYPE =
		"com.jalrilor.configurator.common.types.scheduler.ScheduledDriverOperation";

	protected void execute() throws Exception
	{
		DiffCommand diff = (DiffCommand) command;
		switch (diff._operation)
		{
		case DiffCommand.DIFF_OBJECTS:
		case DiffCommand.DIFF_WITH_DEVICE:
		{
			Vector pairs = new Vector();
			String result = compare(diff, pairs);
			if (result != null)
				send(new DiffCommand(DiffCommand.DIFF_RESULT, diff._object1, diff._object2, result,
					pairs, diff._tempObject));
			break;
		}
		case DiffCommand.DIFF_SAVE:
			save(diff._saveKey, diff._result);
			break;
		case DiffCommand.SCHEDULED_DIFF_OBJECTS:
			schedule(diff, DiffCommand.DIFF_OBJECTS_SCHEDULED_RUN);
			break;
		case DiffCommand.SCHEDULED_DIFF_WITH_DEVICE:
			schedule(diff, DiffCommand.DIFF_WITH_DEVICE_SCHEDULED_RUN);
			break;
		case DiffCommand.DIFF_OBJECTS_SCHEDULED_RUN:
		case DiffCommand.DIFF_WITH_DEVICE_SCHEDULED_RUN:
		{
			String result = compare(diff, new Vector());
			if (result != null)
				save(diff._saveKey, result);
			break;
		}
		}
	}

	/**
	 * @return the text of the differences, null when an object no longer exists
	 */
	private String compare(DiffCommand diff, Vector pairs) throws AccessViolationException
	{
		NsKey secondKey = diff._object2;
		if ((diff._operation == DiffCommand.DIFF_WITH_DEVICE
			|| diff._operation == DiffCommand.DIFF_WITH_DEVICE_SCHEDULED_RUN)
			&& diff._tempObject != null)
			secondKey = diff._tempObject;
		CConfigurable one = loadConfigurable(diff._object1);
		CConfigurable two = loadConfigurable(secondKey);
		if (one == null || two == null)
			return null;
		StringBuffer text = new StringBuffer();
		compare(one, two, pairs, text);
		return text.toString();
	}

	private void compare(CConfigurable one, CConfigurable two, Vector pairs, StringBuffer text)
		throws AccessViolationException
	{
		PropertySet set1 = one.getPropertySet(transactID);
		PropertySet set2 = two.getPropertySet(transactID);
		Vector ids = PropertySetService.getCurrent().differences(set1, set2);
		if (ids.size() > 0)
			text.append(one.fullName(transactID)).append(" <> ").append(two.fullName(transactID))
				.append('\n');
		for (int i = 0; i < ids.size(); i++)
		{
			// "PROPERTY.FIELD" or "PROPERTY.FIELD[row]"
			String id = (String) ids.elementAt(i);
			int index = -1;
			int bracket = id.indexOf('[');
			if (bracket >= 0)
			{
				index = Integer.parseInt(id.substring(bracket + 1, id.length() - 1));
				id = id.substring(0, bracket);
			}
			String value1 = value(set1, id, index);
			String value2 = value(set2, id, index);
			DiffPair pair = new DiffPair();
			pair.addElement1(new DiffEntry(one.key(), two.key(), null, id, index, value1));
			pair.addElement2(new DiffEntry(two.key(), one.key(), null, id, index, value2));
			pairs.addElement(pair);
			text.append("    ").append((String) ids.elementAt(i)).append(": ").append(value1)
				.append(" <> ").append(value2).append('\n');
		}

		CConfigurable[] children1 = one.children(transactID);
		CConfigurable[] children2 = two.children(transactID);
		boolean[] paired = new boolean[children2.length];
		for (int i = 0; i < children1.length; i++)
		{
			int match = -1;
			for (int j = 0; j < children2.length && match < 0; j++)
				if (!paired[j] && children1[i].name().equals(children2[j].name())
					&& children1[i].type(transactID).equals(children2[j].type(transactID)))
					match = j;
			if (match >= 0)
			{
				paired[match] = true;
				// a shortcut may lead back up the tree: not followed
				if (!children1[i].isShortcut() && !children2[match].isShortcut())
					compare(children1[i], children2[match], pairs, text);
			}
			else
				onlyIn(children1[i], two, true, pairs, text);
		}
		for (int j = 0; j < children2.length; j++)
			if (!paired[j])
				onlyIn(children2[j], one, false, pairs, text);
	}

	private void onlyIn(CConfigurable object, CConfigurable oppositeFolder, boolean first,
		Vector pairs, StringBuffer text) throws AccessViolationException
	{
		String name = object.fullName(transactID);
		DiffEntry entry = new DiffEntry(object.key(), null, oppositeFolder.key(), null, -1, name);
		DiffPair pair = new DiffPair();
		if (first)
			pair.addElement1(entry);
		else
			pair.addElement2(entry);
		pairs.addElement(pair);
		text.append(first ? "< " : "> ").append(name).append('\n');
	}

	private static String value(PropertySet set, String id, int index)
	{
		if (set == null)
			return null;
		return (index < 0) ? set.getValue(id) : set.getValue(id, index);
	}

	/** stores the result text in a new DiffResult in the folder */
	private void save(NsKey folderKey, String result) throws AccessViolationException
	{
		CConfigurable folder = loadConfigurable(folderKey);
		if (folder == null)
			return;
		if (!folder.acceptsObject(DIFF_RESULT_TYPE, false))
		{
			sendError(124, new String[] { folder.name(), DIFF_RESULT_TYPE });
			return;
		}
		CConfigurable diffResult = folder.newChild(DIFF_RESULT_TYPE, null, false, null, transactID);
		PropertySet set = diffResult.getPropertySet(transactID);
		set.setValue(DiffResultConstants.DIFF_RESULT__DIFF_RESULT, result);
		diffResult.setPropertySet(set, transactID);
	}

	/**
	 * Creates a ScheduledDiff job whose ScheduledDriverOperation holds the run command (flattened,
	 * Base64) that saves its results in the job.
	 */
	private void schedule(DiffCommand diff, int runOperation) throws AccessViolationException
	{
		CConfigurable scheduler = loadConfigurable(SchedulerService.SCHEDULER_ROOT_KEY);
		if (scheduler == null)
			return;
		CConfigurable job = scheduler.newChild(SCHEDULED_DIFF_TYPE, null, false, null, transactID);
		CConfigurable holder = job.newChild(DRIVER_OPERATION_TYPE, null, false, null, transactID);
		DiffCommand run = new DiffCommand(runOperation, diff._object1, diff._object2, null, null,
			diff._tempObject);
		run._saveKey = job.key();
		PropertySet set = holder.getPropertySet(transactID);
		set.setValue(ScheduledDriverOperationConstants.SERIALIZED_OPERATION__DATA,
			Base64.getEncoder().encodeToString(run.flatten().bytes()));
		holder.setPropertySet(set, transactID);
	}
}
