/*
 * When prepared, hands itself to an entry task taken from the TaskProvider in the ValueHolder
 * singleton, then passes that task to the operation processor.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import com.melririx.player.events.ValueHolder;
import com.melririx.player.events.provider.EntryTask;
import com.melririx.player.events.provider.TaskProvider;

public class ModelOperationAction extends IdentifiedBase
{
    public ModelOperationAction( GenericElement modelElement )
    {
        super( modelElement );
    }

    private TaskProvider getTitle()
    {
        // The provider must be stored in ValueHolder before prepare is called; otherwise a
        // RuntimeException is thrown.
        TaskProvider taskProvider = (TaskProvider) ValueHolder.getInstance().getValue();
        if ( taskProvider == null )
            throw new RuntimeException( "you have to set ModelOperationFactory before!" );
        return taskProvider;
    }

    @Override
    public void prepare()
    {
        TaskProvider taskProvider = getTitle();
        EntryTask task = taskProvider.getEntryTask();
        task.onEntry( this );
        getOperationProcessor().accept( task );
    }
}
