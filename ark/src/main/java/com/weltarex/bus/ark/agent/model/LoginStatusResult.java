package com.weltarex.bus.ark.agent.model;

/** Whether the agent's session is signed in to 12306 (success), with the account as data. */
public class LoginStatusResult extends AgentResult2 {
}
