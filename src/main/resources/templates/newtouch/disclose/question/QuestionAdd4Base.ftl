<#include "/common/page.ftl">
<#-- also the form of QuestionModify4Base, which sets modify -->
<#assign modify = modify!false>
<@page title=modify?then("修改题目", "新增题目")>
<form onsubmit="postJson('${modify?then("/doQuestionModify.do", "/doQuestionAdd.do")}', formData(this)); return false">
  <label>题目编号 <input name="question_no" value="${modify?then(def.question_no!, "")}"<#if modify> readonly</#if>></label><br>
  <label>题目内容 <input name="question_title" size="60" value="${modify?then(def.question_title!, "")}"></label><br>
  <label>题目类型 <select name="question_type" onchange="loadArea(this.value)"><option value=""></option>
  <#list {"1": "是否题", "2": "单选题", "3": "多选题", "4": "填空题"} as code, name><option value="${code}"<#if (def.question_type!"") == code> selected</#if>>${name}</option></#list>
  </select></label><br>
  <label>上级题目 <input name="up_question" value="${def.up_question!}"></label> ${def.up_question_name!}<br>
  <div id="area"></div>
  <button type="submit">保存</button>
</form>
<p><a href="/goQuestionQuery.do">返回题库管理</a></p>
<script>
/* the area of a question type, and inside the blank question's area the area of a blank type */
var saved = (${json}).defmap || {};
var areas = {'2': 'QuestionAdd4Option', '3': 'QuestionAdd4Option', '4': 'QuestionAdd4Blanks'};
var blankAreas = {'number': 'Number', 'select': 'Select'};
function load(url, box, then) {
  if (!url) { box.innerHTML = ''; return; }
  fetch(url).then(function (r) { return r.text(); }).then(function (html) {
    box.innerHTML = html;
    box.querySelectorAll('[name]').forEach(function (e) { if (saved[e.name] != null) { e.value = saved[e.name]; } });
    if (then) { then(); }
  });
}
function loadArea(type) {
  load(areas[type] && '/loadQuestionAddDynamicArea.do?pageName=' + areas[type], document.getElementById('area'), function () {
    var blank = document.querySelector('#area [name=blank_type]');
    if (blank) { loadBlanks(blank.value); }
  });
}
function loadBlanks(type) {
  load(blankAreas[type] && '/loadQuestionAddBlanksDynamicArea.do?pageName=' + blankAreas[type], document.getElementById('blankArea'));
}
loadArea(document.querySelector('[name=question_type]').value);
</script>
</@page>
