/*
 * Puts an action in front of the one a component's key binding runs, and keeps the replaced action
 * in the delegate so it can still run or be put back. replaceAction records the replaced action
 * and installs the delegate. actionPerformed lets the delegate handle the event first.
 * restoreAction reinstalls what the delegate holds.
 */
package com.jidesoft.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An action that takes the place of the action a component binds to a key stroke. It runs first; when
 * {@link #delegateActionPerformed(ActionEvent)} returns false, the replaced action runs too.
 */
public abstract class DelegateAction extends AbstractAction {
    /**
     * The action found for the key when replaceAction ran, or null if there was none. One instance
     * holds only one, so binding the same instance twice keeps only the later one.
     */
    private Action _action;

    /**
     * Does the work of this action.
     *
     * @param e the action event
     * @return true if the event is handled and the replaced action must not run.
     */
    public abstract boolean delegateActionPerformed(ActionEvent e);

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!delegateActionPerformed(e) && _action != null && _action.isEnabled()) {
            _action.actionPerformed(e);
        }
    }

    /**
     * Binds the delegate action to the key stroke of the component, in place of the action bound to it now.
     *
     * @param component      the component
     * @param condition      WHEN_FOCUSED, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT or WHEN_IN_FOCUSED_WINDOW
     * @param keyStroke      the key stroke
     * @param delegateAction the action that runs first
     */
    public static void replaceAction(JComponent component, int condition, KeyStroke keyStroke, DelegateAction delegateAction) {
        InputMap inputMap = component.getInputMap(condition);
        Object key = inputMap.get(keyStroke);
        // With no binding yet, the key stroke's text becomes the key, so the delegate runs for a
        // stroke that had no action.
        if (key == null) {
            key = keyStroke.toString();
            inputMap.put(keyStroke, key);
        }
        ActionMap actionMap = component.getActionMap();
        // ActionMap.get also looks in parent maps, so the replaced action may come from a parent;
        // putting the delegate into the component's own map shadows it. Replacing twice chains
        // delegates, each holding the one before it.
        delegateAction._action = actionMap.get(key);
        actionMap.put(key, delegateAction);
    }

    /**
     * Puts back the action that {@link #replaceAction(JComponent, int, KeyStroke, DelegateAction)} replaced.
     *
     * @param component the component
     * @param condition the condition given to replaceAction
     * @param keyStroke the key stroke
     */
    public static void restoreAction(JComponent component, int condition, KeyStroke keyStroke) {
        Object key = component.getInputMap(condition).get(keyStroke);
        ActionMap actionMap = component.getActionMap();
        Action action = key == null ? null : actionMap.get(key);
        if (action instanceof DelegateAction) {
            Action replaced = ((DelegateAction) action)._action;
            if (replaced == null) {
                // Removing the entry from the component's own map lets any parent map's binding
                // for the key show again. Each call undoes only one level.
                actionMap.remove(key);
            }
            else {
                actionMap.put(key, replaced);
            }
        }
    }
}
