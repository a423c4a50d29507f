/*
 * Background worker that performs observer registrations on the registry away from the caller's
 * thread. addRegistrationRequest queues a request and wakes the thread. run waits until the queue
 * is non-empty, takes all queued requests as one batch under the queue lock, and then calls
 * performRegistration for each, in queue order and outside the lock. The loop never exits, and an
 * interrupt only prints a stack trace.
 */
package com.jalrilor.configurator.common;

import java.util.Vector;

class RegistrationThread extends Thread implements Runnable 
{
	//
	// Member variables
	//
	
	private Vector _registrationQ = new Vector();
	private DataEventObserverRegistry _registry;

	//
	// Constructors
	//
	
	RegistrationThread(DataEventObserverRegistry registry)
	{
		_registry = registry;
	}

	//
	// public methods
	//

	public void addRegistrationRequest(DataEventObserver eventObserver,
								       EventObjectBinding [] bindings) 
	{
		RegistrationRequest regRequest;

		// notify must be called while holding the queue's monitor, which is why it sits inside
		// this block.
		synchronized(_registrationQ) {
			regRequest = new RegistrationRequest(eventObserver,bindings);
			_registrationQ.addElement(regRequest);
			_registrationQ.notify();
		}
	}

	//
	// Overridden methods
	//
	
	public void run() 
	{
		RegistrationRequest [] requests;
		RegistrationRequest request;

		while(true) {
			try {
				synchronized(_registrationQ) {
					
					// block until some entry in the queue 
					while(_registrationQ.size() == 0)
						_registrationQ.wait();

					requests = new RegistrationRequest[_registrationQ.size()];
					_registrationQ.copyInto(requests);
					_registrationQ.removeAllElements();
				} 

			

				if(requests != null) {
					for(int i = 0; i < requests.length; ++i) {
						request = requests[i];
						// This runs outside the lock, so new requests can be queued while
						// registrations are in progress.
						_registry.performRegistration(request.observer,request.bindings);
					}
				}
			} 
			catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
	}

	//
	// inner classes
	//

	class RegistrationRequest
	{
		DataEventObserver observer;
		EventObjectBinding [] bindings;

		RegistrationRequest(DataEventObserver observer,EventObjectBinding bindings[])
		{
			this.observer = observer;
			this.bindings = bindings;
		}

	}
}
