/*
 * Declares no members, so implementing it adds a type and no behaviour.
 */
package com.dratatec.ai_photogallery.Services;

public interface  ServiceMarker  {
}
