/*
 * A concrete ChannelStage with no additions, so the factory can create stages of the abstract
 * class.
 */
package com.melririx.audio.core.channel.impl;

import com.melririx.audio.core.channel.ChannelStage;

public class DefaultChannel extends ChannelStage {

}
